/*
 * Keeps at most one client-side practice target in the current world, driven by tick. While the
 * fakeplayer module is on, tick spawns the target once per world, then on each tick it counts down
 * the hit cooldown, applies falling motion and turns the target to face the local player. attack
 * turns hits on that entity into health loss, a totem pop or a kill. A defeated target is removed
 * from the world after 20 ticks and respawned after the configured delay when autoRespawn is set.
 * All state is static and shared by every method, and remove clears the per-target counters
 * whenever the world changes or the module is turned off.
 */
package dev.daldebex.visuals.modules.combat;

import com.mojang.authlib.GameProfile;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.motion.GhostEffects;
import dev.daldebex.visuals.rendering.particles.ParticleEngine;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1313;
import net.minecraft.class_1799;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5134;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_8685;

/** Client-side practice target with configurable totems and combat controls. */
public final class FakePlayer {
    private static class_745 bot;
    private static class_638 world;
    private static boolean enabled;
    /**
     * Totem count that status reports and the Auto totem equipment choice reads; spawn clamps it
     * to 0..64 and only pop lowers it.
     */
    private static int remainingTotems;
    /**
     * Ticks left before attack accepts another hit; each accepted hit sets it to 10.
     */
    private static int cooldown;
    /**
     * Ticks since the target was defeated; kill, spawn and remove reset it to 0.
     */
    private static int deadTicks;
    /**
     * Entity ids are handed out downward from -1, wrap back to -1 after Integer.MIN_VALUE, and
     * skip any id the world already holds.
     */
    private static int nextId = -1;
    private static double verticalSpeed;
    /**
     * Message that status shows while no target exists; spawn, pop and kill overwrite it.
     */
    private static String notice = "Enable to spawn a practice target.";
    private FakePlayer() {
    }

    public static class_745 target() {
        return bot;
    }
    public static int remainingTotems() {
        return remainingTotems;
    }

    public static void tick(class_310 client) {
        boolean on = VisualsByDaldebex.config().on("fakeplayer");
        // A world switch or turning the module off drops the old target and clears enabled, so the
        // next enabled tick spawns a fresh target in the current world.
        if (world != client.field_1687 || !on) {
            remove();
            world = client.field_1687;
            enabled = false;
        }
        if (!on || client.field_1687 == null || client.field_1724 == null)
            return;
        // enabled is set before spawn runs, so a failed spawn (no clear ground) is not retried
        // every tick and waits for a manual spawn.
        if (!enabled) {
            enabled = true;
            spawn();
        }
        if (client.method_1493() || bot == null)
            return;
        if (cooldown > 0)
            cooldown--;
        // The delay is respawnDelay seconds times 20 with a floor of 22 ticks, e.g. 3.0 gives 60
        // and 0.5 gives 10, raised to 22. Removal at 20 ticks therefore always happens before a
        // respawn.
        if (!bot.method_5805() || bot.method_31481()) {
            deadTicks++;
            if (deadTicks >= 20 && world.method_8469(bot.method_5628()) == bot)
                world.method_2945(bot.method_5628(), class_1297.class_5529.field_26998);
            VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("fakeplayer");
            int delay = Math.max(22, (int) (settings.number("respawnDelay") * 20));
            if (settings.flag("autoRespawn") && deadTicks >= delay)
                spawn();
            return;
        }
        updateEquipment();
        // Speed drops by 0.08 per tick down to -1.5, e.g. 0, -0.08, -0.16 from rest, and returns
        // to 0 when method_24828 reports true after the move.
        verticalSpeed = Math.max(-1.5, verticalSpeed - 0.08);
        bot.method_5784(class_1313.field_6308, new class_243(0.0, verticalSpeed, 0.0));
        if (bot.method_24828())
            verticalSpeed = 0.0;
        bot.method_18800(0.0, verticalSpeed, 0.0);
        class_243 delta = client.field_1724.method_73189().method_1020(bot.method_73189());
        // Yaw is computed from the offset to the player as atan2(-dx, dz) in degrees, e.g. a
        // player one block toward -x gives atan2(1, 0) = 90. The same value is written to all
        // three yaw setters so they agree.
        float yaw = (float) Math.toDegrees(Math.atan2(-delta.field_1352, delta.field_1350));
        bot.method_36456(yaw);
        bot.method_5847(yaw);
        bot.field_6283 = yaw;
    }

    /**
     * Replaces any existing target with a new one on ground in front of the player. remove runs
     * before the search, so when no spot is found no target is left.
     */
    public static void spawn() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            notice = "Join a world first.";
            return;
        }
        if (!VisualsByDaldebex.config().on("fakeplayer")) {
            notice = "Enable Fake Player first.";
            return;
        }
        remove();
        world = client.field_1687;
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("fakeplayer");
        class_243 forward = client.field_1724.method_5828(1.0f).method_18805(1.0, 0.0, 1.0).method_1029();
        // If the flattened look vector is too short, the code falls back to +z.
        if (forward.method_1027() < 0.1)
            forward = new class_243(0.0, 0.0, 1.0);
        class_243 position = null;
        // Tries 2.5 blocks ahead first, then 2.0, 3.0 and 1.5. For each distance, a ray from 2
        // above to 6 below the point finds a block. A hit more than 1.5 above the point is
        // rejected, and the 0.6 by 1.8 box raised 0.02 above the hit must pass method_8587.
        for (double distance : new double[] {2.5, 2.0, 3.0, 1.5}) {
            class_243 center = client.field_1724.method_73189().method_1019(forward.method_1021(distance));
            class_3965 hit = world.method_17742(new class_3959(center.method_1031(0.0, 2.0, 0.0),
                    center.method_1031(0.0, -6.0, 0.0), class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, client.field_1724));
            if (hit.method_17783() == class_239.class_240.field_1332
                    && !(hit.method_17784().field_1351 > center.field_1351 + 1.5)) {
                class_243 feet = hit.method_17784().method_1031(0.0, 0.02, 0.0);
                class_238 bounds = new class_238(feet.field_1352 - 0.3, feet.field_1351, feet.field_1350 - 0.3,
                        feet.field_1352 + 0.3, feet.field_1351 + 1.8, feet.field_1350 + 0.3);
                if (world.method_8587(client.field_1724, bounds)) {
                    position = feet;
                    break;
                }
            }
        }
        if (position == null) {
            notice = "Find clear ground in front of you, then Spawn.";
            return;
        }
        // A blank name falls back to Practice Bot, and a longer name is cut to 16 characters, e.g.
        // a 20-character name keeps its first 16.
        String name = settings.text("name").strip();
        if (name.isEmpty())
            name = "Practice Bot";
        if (name.length() > 16)
            name = name.substring(0, 16);
        // The anonymous subclass returns the copied skin when copySkin is set and the default skin
        // otherwise. It also makes method_5810 return false and ignores method_5697.
        final class_8685 skin = settings.flag("copySkin") ? client.field_1724.method_52814() : null;
        bot = new class_745(world, new GameProfile(UUID.randomUUID(), name)) {
            @Override
            public class_8685 method_52814() {
                return skin == null ? super.method_52814() : skin;
            }

            @Override
            public boolean method_5810() {
                return false;
            }

            @Override
            public void method_5697(class_1297 entity) {
            }
        };
        // Takes the first free id. For example, if -1 is already used, the loop moves on and
        // assigns -2.
        do {
            int id = nextId;
            nextId = nextId == Integer.MIN_VALUE ? -1 : nextId - 1;
            if (world.method_8469(id) == null) {
                bot.method_5838(id);
                break;
            }
        } while (true);
        bot.field_5960 = false;
        // Yaw plus 180 makes the new target face back toward the player.
        bot.method_60949(position, client.field_1724.method_36454() + 180.0f, 0.0f);
        // The configured health is clamped to 1..200 and used for both the maximum and the current
        // value.
        float health = (float) Math.clamp(settings.number("health"), 1.0, 200.0);
        bot.method_5996(class_5134.field_23716).method_6192(health);
        bot.method_6033(health);
        bot.method_24830(true);
        remainingTotems = Math.clamp(settings.integer("totems"), 0, 64);
        updateEquipment();
        deadTicks = 0;
        cooldown = 0;
        verticalSpeed = 0.0;
        // The target is added to the world only after id, position, health and equipment are set.
        world.method_53875(bot);
        enabled = true;
        notice = "Practice target ready.";
    }

    public static void reset() {
        spawn();
    }
    /**
     * Returns false for any other entity so the caller handles it. For the target it returns true
     * even when the hit is ignored: no player, method_7325 true, target already defeated, or
     * cooldown still running.
     */
    public static boolean attack(class_1297 entity) {
        if (entity != bot || bot == null)
            return false;
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null || client.field_1724.method_7325() || !bot.method_5805()
                || cooldown > 0)
            return true;
        HitEffects.attacked(bot);
        ParticleEngine.attacked(bot);
        // The hit counts as critical only when every check passes, including downward velocity and
        // method_7261(0.5f) above 0.9. The checks are read before method_75203 runs.
        boolean critical = !client.field_1724.method_24828() && client.field_1724.method_18798().field_1351 < 0.0
                && client.field_1724.field_6017 > 0.0 && !client.field_1724.method_6101()
                && !client.field_1724.method_5799() && !client.field_1724.method_5765()
                && !client.field_1724.method_5624() && !client.field_1724.method_31549().field_7479
                && !client.field_1724.method_6059(class_1294.field_5919)
                && client.field_1724.method_7261(0.5f) > 0.9f;
        client.field_1724.method_75203();
        if (critical)
            HitEffects.critical(bot);
        bot.method_5879(client.field_1724.method_36454());
        bot.field_6254 = bot.field_6235 = 10;
        cooldown = 10;
        // Damage is clamped to 0.5..200, and a critical multiplies it by 1.5. For example, health
        // 20 and damage 4 crit gives 6, leaving 14. With health 5, damage 6 and 2 totems, a pop
        // runs instead.
        float damage = (float) Math.clamp(VisualsByDaldebex.config().module("fakeplayer").number("damage"), 0.5,
                200.0);
        if (critical)
            damage *= 1.5f;
        if (bot.method_6032() > damage)
            bot.method_6033(bot.method_6032() - damage);
        else if (remainingTotems > 0)
            pop();
        else
            kill();
        return true;
    }

    /**
     * Spends one totem to refill health to the maximum, then refreshes equipment so an Auto totem
     * slot empties once the count reaches 0.
     */
    public static void pop() {
        if (bot == null || !bot.method_5805())
            return;
        if (remainingTotems <= 0) {
            notice = "No totems remaining. Reset to refill.";
            return;
        }
        remainingTotems--;
        bot.method_6033(bot.method_6063());
        class_310.method_1551().field_1713.method_3051(bot, class_2398.field_11220, 20);
        GhostEffects.status(bot, (byte) 35);
        updateEquipment();
        notice = "Totem popped.";
    }

    public static void kill() {
        if (bot == null || !bot.method_5805())
            return;
        ParticleEngine.attacked(bot);
        bot.method_6033(0.0f);
        bot.field_6213 = 1;
        GhostEffects.status(bot, (byte) 3);
        // Resetting deadTicks here makes tick's 20-tick removal and respawn delay count from this
        // moment.
        deadTicks = 0;
        notice = "Target defeated.";
    }

    public static void jump() {
        if (bot == null || !bot.method_5805() || !bot.method_24828())
            return;
        // Upward speed 0.5, which tick lowers by 0.08 per tick (0.42, 0.34, and so on). Jumping is
        // only allowed while method_24828 is true.
        verticalSpeed = 0.5;
        bot.method_18800(0.0, verticalSpeed, 0.0);
        bot.method_24830(false);
    }

    public static String status() {
        if (class_310.method_1551().field_1687 == null)
            return "Join a world to practice.";
        if (bot == null)
            return notice;
        if (!bot.method_5805())
            return "Defeated — "
                    + (VisualsByDaldebex.config().module("fakeplayer").flag("autoRespawn")
                            ? "respawning soon" : "press Reset");
        // Formats like "14 / 20 health · 2 totems". Locale.ROOT keeps the output independent of
        // the system locale.
        return String.format(Locale.ROOT, "%.0f / %.0f health · %d totems", bot.method_6032(), bot.method_6063(),
                remainingTotems);
    }

    private static void updateEquipment() {
        class_310 client = class_310.method_1551();
        if (bot == null || client.field_1724 == null)
            return;
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("fakeplayer");
        // Each of the six slots maps to a config key. A slot is only rewritten when method_7973
        // finds the new stack different from the current one.
        for (class_1304 slot : new class_1304[] {class_1304.field_6169, class_1304.field_6174, class_1304.field_6172,
                class_1304.field_6166, class_1304.field_6173, class_1304.field_6171}) {
            String key = switch (slot) {
                case field_6169 -> "helmet";
                case field_6174 -> "chestplate";
                case field_6172 -> "leggings";
                case field_6166 -> "boots";
                case field_6173 -> "mainHand";
                default -> "offHand";
            };
            class_1799 stack = FakePlayerEquipment.stack(settings.text(key), slot,
                    client.field_1724.method_6118(slot), remainingTotems);
            if (!class_1799.method_7973(bot.method_6118(slot), stack))
                bot.method_5673(slot, stack);
        }
    }

    private static void remove() {
        // The target is removed only if the world still maps its id to this object. Afterwards the
        // per-target counters reset, but remainingTotems and notice are kept.
        if (bot != null && world != null && world.method_8469(bot.method_5628()) == bot)
            world.method_2945(bot.method_5628(), class_1297.class_5529.field_26999);
        bot = null;
        deadTicks = 0;
        cooldown = 0;
        verticalSpeed = 0.0;
    }
}
