// Stand-in for joining and leaving a world (not shipped): a flat world with the local player standing
// on it, and the entity in front of the player;
// the player walks, jumps, falls, turns, swings and is hurt as the server would have it.
package standin.host;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_11653;
import net.minecraft.class_1268;
import net.minecraft.class_1294;
import net.minecraft.class_2398;
import net.minecraft.class_1132;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_241;
import net.minecraft.class_10192;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_3928;
import net.minecraft.class_3959;
import net.minecraft.class_408;
import net.minecraft.class_418;
import net.minecraft.class_419;
import net.minecraft.class_8143;
import net.minecraft.class_636;
import net.minecraft.class_638;
import net.minecraft.class_746;

/**
 * Joining, leaving, moving, attacking and damage all run here on the client side, unlike
 * Minecraft, where the integrated server runs them and only sends the client its results.
 */
final class World {
    private World() {}

    static void join(class_310 client) {
        class_638 world = new class_638();
        class_746 player = new class_746();
        player.method_33574(new class_243(0.5, 64, 0.5));
        world.method_53875(player);
        client.field_1687 = world;
        client.field_1724 = player;
        client.field_1761 = new class_636();
        client.field_1769.breaking.clear();
        // A singleplayer world: its integrated server saves it under the run folder.
        Path save = FabricLoader.getInstance().getConfigDir().toAbsolutePath().getParent().resolve("saves/New World");
        try { Files.createDirectories(save); } catch (IOException e) { throw new UncheckedIOException(e); }
        client.integratedServer = new class_1132(save);
        client.server = null;
        // The terrain loads behind the loading screen for one tick, then the screen closes.
        class_11653 loading = new class_11653();
        client.method_1507(new class_3928(loading));
        loading.report(1);
        Host.tick();
        client.method_1507(null);
        Host.print("joined the flat world");
    }

    static void leave(class_310 client) {
        drop(client);
        client.field_1705.playerList.field_2153 = client.field_1705.playerList.field_2154 = null;
        client.method_1507(null);
        Host.print("left the world");
    }

    /** wear ITEM [TRIM]: the stack, with the trim pattern's texture, goes in the slot it is worn in (its equippable's, else the chest, as an elytra). */
    static void wear(class_310 client, String[] words) {
        class_1792 item = words.length > 1 ? class_7923.field_41178.method_63535(class_2960.method_60654(words[1])) : null;
        if (client.field_1724 == null || item == null) { Host.print("can't " + String.join(" ", words)); return; }
        class_1799 stack = new class_1799(item);
        if (words.length > 2) stack.method_57379(class_9334.TRIM, class_2960.method_60656("textures/trims/entity/humanoid/" + words[2] + ".png"));
        class_10192 equippable = stack.method_58694(class_9334.field_54196);
        client.field_1724.method_5673(equippable != null ? equippable.comp_3174() : class_1304.field_6174, stack);
        Host.print("wearing " + class_2960.method_60654(words[1]).method_12832());
    }

    /** The nearest other entity within 4 blocks of the player's eye, or null. */
    static class_1297 inFront(class_310 client) {
        if (client.field_1687 == null) return null;
        class_243 eye = client.field_1724.method_33571();
        class_1297 best = null;
        // The pick goes by squared distance to the eye alone, under 16, whatever way the player
        // faces, unlike Minecraft, which finds the crosshair entity with a ray along the look
        // direction against hit boxes.
        double bestDistance = 16;
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (entity == client.field_1724) continue;
            double d = entity.method_19538().method_1025(eye);
            if (d < bestDistance) { best = entity; bestDistance = d; }
        }
        return best;
    }

    /**
     * One tick of the world: the player reads its movement keys, walks (slower while sneaking, faster sprinting),
     * jumps from the ground, falls under gravity and lands (its walk and stride kept for the view
     * bob); swings run down; entities age a tick and their hurt times and status effects run down; the dead are
     * removed after their death animation; the chat key opens chat; the held use key uses the held item;
     * the held attack key breaks the block in the crosshair.
     */
    static void tick(class_310 client) {
        class_746 player = client.field_1724;
        // The crosshair's block, as far as the player reaches, then held attack breaks it.
        class_243 eye = player.method_33571();
        client.field_1765 = client.field_1687.method_17742(new class_3959(eye, eye.method_1019(player.method_5828(1.0F).method_1021(4.5)), class_3959.class_3960.field_17559, class_3959.class_242.field_1348, player));
        client.method_1590(client.field_1755 == null && client.field_1690.field_1886.method_1434());
        player.input.method_3129();
        player.field_6014 = player.method_23317();
        player.field_6036 = player.method_23318();
        player.field_5969 = player.method_23321();
        class_241 move = player.input.field_55868;
        boolean ground = player.method_24828();
        double speed = (ground ? 0.1 : 0.02) * (player.input.field_54155.sneak() ? 0.3 : player.method_5624() ? 1.3 : 1.0);
        double sin = Math.sin(Math.toRadians(player.method_36454())), cos = Math.cos(Math.toRadians(player.method_36454()));
        class_243 v = player.method_18798();
        double vx = v.field_1352 + (move.x() * cos - move.y() * sin) * speed;
        double vz = v.field_1350 + (move.y() * cos + move.x() * sin) * speed;
        double vy = ground && player.input.field_54155.jump() ? 0.42 : v.field_1351;
        class_243 from = player.method_19538();
        player.method_5784(class_1313.field_6308, new class_243(vx, vy, vz));
        class_243 moved = player.method_19538().method_1020(from);
        boolean stopped = Math.abs(moved.field_1351 - vy) > 1.0E-9;
        // Stopped on a floor: feet exactly on its top face.
        if (stopped && vy < 0) player.method_33574(new class_243(player.method_23317(), Math.rint(player.method_23318()), player.method_23321()));
        if (player.method_24828()) {
            // Landing: a fall of more than three blocks hurts.
            if (player.field_6017 > 3) hurt(client, player, (float) Math.ceil(player.field_6017 - 3), null);
            player.field_6017 = 0;
            vy = 0;
        } else {
            if (moved.field_1351 < 0) player.field_6017 -= moved.field_1351;
            vy = ((stopped ? 0 : vy) - 0.08) * 0.98;
        }
        double friction = player.method_24828() ? 0.546 : 0.91;
        player.method_18799(new class_243(Math.abs(moved.field_1352 - vx) < 1.0E-9 ? vx * friction : 0, vy,
                Math.abs(moved.field_1350 - vz) < 1.0E-9 ? vz * friction : 0));
        double step = Math.sqrt(moved.field_1352 * moved.field_1352 + moved.field_1350 * moved.field_1350);
        player.lastWalked = player.walked;
        player.lastStride = player.stride;
        player.walked += (float) step * 0.6F;
        player.stride += ((player.method_24828() ? (float) Math.min(0.1, step) : 0.0F) - player.stride) * 0.4F;
        player.swingTick();
        player.useTick(client.field_1690.field_1904.method_1434() && client.field_1755 == null);
        // Other entities only age, cool down and die here, with no movement or gravity of their
        // own, unlike Minecraft, where every entity runs its own movement each tick.
        for (class_1297 entity : client.field_1687.method_18112()) {
            entity.field_6012++;
            if (!(entity instanceof class_1309 living)) continue;
            if (living.field_6235 > 0) living.field_6235--;
            living.tickEffects();
            if (living.method_6032() <= 0 && ++living.field_6213 >= 20 && living != player)
                client.field_1687.method_2945(living.method_5628(), class_1297.class_5529.field_26998);
        }
        while (client.field_1690.chat.method_1436()) if (client.field_1755 == null) client.method_1507(new class_408("", false));
    }

    /** Whether a world is joined; says so when not. */
    static boolean joined(class_310 client) {
        if (client.field_1724 == null) Host.print("not in a world");
        return client.field_1724 != null;
    }

    /** Turns the player to the yaw and pitch as the mouse would: by the cursor's movement, 0.15 degrees a count. */
    static void look(class_310 client, float yaw, float pitch) {
        class_746 player = client.field_1724;
        client.field_1729.deltaX = (yaw - player.method_36454()) / 0.15;
        client.field_1729.deltaY = (pitch - player.method_36455()) / 0.15;
        client.field_1729.method_1606(0);
    }

    /** The attack key: the hand swings and the cooldown starts over, and the entity in front, unless a callback took the attack, is hit. */
    static void attack(class_310 client, class_1297 target, boolean passed) {
        client.field_1724.method_6104(class_1268.field_5808);
        float strength = client.field_1724.method_7261(0.5F);
        client.field_1724.method_75203();
        if (!passed || !(target instanceof class_1309 living) || !living.method_5805()) return;
        // A charged hit while falling (off the ground, moving down, not blinded) is critical: its crits spray from the target.
        class_746 player = client.field_1724;
        if (strength > 0.9F && !player.method_24828() && player.method_18798().field_1351 < 0.0 && player.field_6017 > 0.0 && !player.method_6059(class_1294.field_5919))
            client.field_1713.method_3061(living, class_2398.field_11205);
        // The hit always deals 1 damage, whatever is held or however charged, and a critical hit
        // adds none, unlike Minecraft, where the weapon, the charge and a critical all scale the
        // damage.
        hurt(client, living, 1.0F, client.field_1724);
    }

    /**
     * The server's side of damage: the entity hurts and loses health; at none left a totem in either
     * hand is used up instead and leaves one health; else it dies, and the player sees the death screen.
     */
    static void hurt(class_310 client, class_1309 target, float amount, class_1297 cause) {
        target.field_6235 = 10;
        client.method_1562().method_49034(new class_8143(target.method_5628(), cause == null ? -1 : cause.method_5628()));
        // Only absorption is taken off first here; no armor, enchantment or damage-immunity time
        // lessens the amount, unlike Minecraft, where all of these do.
        float absorbed = Math.min((float) target.method_6067(), amount);
        target.absorb(-absorbed);
        amount -= absorbed;
        if (target.method_6032() > amount) { target.method_6033(target.method_6032() - amount); return; }
        for (class_1304 hand : new class_1304[] {class_1304.field_6173, class_1304.field_6171})
            if (target.method_6118(hand).method_31574(class_1802.field_8288)) {
                target.method_5673(hand, class_1799.field_8037);
                // A totem here gives one health and 8 absorption but grants no status effects and
                // clears none, unlike Minecraft, which clears effects and grants regeneration,
                // absorption and fire resistance.
                target.method_6033(1.0F);
                target.absorb(8.0F);
                client.method_1562().method_11148(new class_2663(target, (byte) 35));
                return;
            }
        target.method_6033(0.0F);
        client.method_1562().method_11148(new class_2663(target, (byte) 3));
        if (target != client.field_1724) return;
        class_418 death = new class_418();
        death.field_2450 = class_2561.method_43470(target.method_5477().getString() + " died");
        client.method_1507(death);
    }

    /** The world, the player and the server the client was on are gone. */
    private static void drop(class_310 client) {
        client.field_1765 = null;
        client.field_1687 = null;
        client.field_1724 = null;
        client.field_1761 = null;
        client.integratedServer = null;
        client.server = null;
    }

    /** The server drops the connection: the world is gone and the disconnect screen shows. */
    static void disconnect(class_310 client) {
        drop(client);
        client.method_1507(new class_419());
        Host.print("disconnected");
    }
}
