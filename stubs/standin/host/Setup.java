// Stand-in for the server's side of the game (not shipped): input lines that set up the situation the
// player is in, as the server would tell the client: the time of day, the weather, a block or a box of them, the biome,
// the dimension, an entity in front of the player, an explosion, the player list's header and footer, experience, and a chat message.
package standin.host;

import com.mojang.authlib.GameProfile;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import net.minecraft.class_1297;
import net.minecraft.class_1511;
import net.minecraft.class_1542;
import net.minecraft.class_1548;
import net.minecraft.class_1642;
import net.minecraft.class_1676;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2664;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_6012;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_745;
import net.minecraft.class_746;
import net.minecraft.class_7923;

final class Setup {
    private Setup() {}

    /** Runs one set-up line; false when the line is none of them. */
    static boolean input(class_310 client, String[] words) {
        String what = words[0].toLowerCase(Locale.ROOT);
        if (!List.of("time", "weather", "block", "fill", "biome", "dimension", "spawn", "explode", "header", "footer", "xp", "chat").contains(what)) return false;
        class_638 world = client.field_1687;
        if (world == null) { Host.print("not in a world"); return true; }
        String arg = words.length > 1 ? words[1].toLowerCase(Locale.ROOT) : "";
        switch (what) {
            case "time" -> {
                world.time(switch (arg) {
                    case "day" -> 1000; case "noon" -> 6000; case "night" -> 13000; case "midnight" -> 18000;
                    default -> Long.parseLong(arg);
                });
                Host.print("time of day " + world.method_8532());
            }
            case "weather" -> {
                if (!List.of("clear", "rain", "thunder").contains(arg)) { Host.print("no weather " + arg); return true; }
                world.weather(!arg.equals("clear"), arg.equals("thunder"));
                Host.print("weather " + arg);
            }
            case "block", "fill" -> {
                int to = what.equals("fill") ? 4 : 1, last = to + 3;
                class_2680 state = state(words[last]);
                if (state == null) { Host.print("no block " + words[last]); return true; }
                int[] a = {Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3])};
                int[] b = {Integer.parseInt(words[to]), Integer.parseInt(words[to + 1]), Integer.parseInt(words[to + 2])};
                // The box is filled with no size limit, whereas the game's /fill refuses a box
                // with more blocks than its limit.
                for (int x = Math.min(a[0], b[0]); x <= Math.max(a[0], b[0]); x++)
                    for (int y = Math.min(a[1], b[1]); y <= Math.max(a[1], b[1]); y++)
                        for (int z = Math.min(a[2], b[2]); z <= Math.max(a[2], b[2]); z++) world.method_41928(new class_2338(x, y, z), state, 3);
                Host.print("block " + words[last] + " at " + String.join(" ", java.util.Arrays.copyOfRange(words, 1, last)));
            }
            case "chat" -> client.field_1705.chat.method_1812(class_2561.method_43470(String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length))));
            case "header", "footer" -> {
                class_2561 text = class_2561.method_43470(String.join(" ", java.util.Arrays.copyOfRange(words, 1, words.length)));
                if (what.equals("header")) client.field_1705.playerList.field_2153 = text;
                else client.field_1705.playerList.field_2154 = text;
                Host.print("player list " + what + " " + text.getString());
            }
            case "biome" -> {
                world.biome(arg);
                Host.print("biome " + arg);
            }
            case "dimension" -> {
                String path = switch (arg) { case "nether" -> "the_nether"; case "end" -> "the_end"; default -> arg; };
                if (!List.of("overworld", "the_nether", "the_end").contains(path)) { Host.print("no dimension " + arg); return true; }
                // The dimension changes on the same world object; a server's dimension change
                // comes as a respawn, on which the client builds a new world without the old one's
                // entities and chunks.
                world.dimension(path);
                Host.print("dimension " + path);
            }
            case "spawn" -> {
                class_1297 entity = entity(world, arg, words.length > 2 ? words[2] : null);
                if (entity == null) { Host.print("can't spawn " + arg); return true; }
                entity.method_33574(inFront(client));
                world.method_53875(entity);
                Host.print("spawned " + arg + " in front");
            }
            case "explode" -> {
                class_243 center = new class_243(Double.parseDouble(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]));
                class_634 connection = client.method_1562();
                if (connection == null) { Host.print("no connection"); return true; }
                double radius = words.length > 4 ? Double.parseDouble(words[4]) : 4.0;
                connection.method_11124(new class_2664(center, radius, broken(client.field_1687, center, radius), class_2398.EXPLOSION_EMITTER, EXPLODE, new class_6012<>()));
                Host.print("explosion at " + words[1] + " " + words[2] + " " + words[3]);
            }
            case "xp" -> {
                // The points fill the bar: a full bar is a level up, and each level takes more points than the last.
                class_746 player = client.field_1724;
                double points = player.field_7510 * player.method_7349() + Integer.parseUnsignedInt(words[1]);
                for (; points >= player.method_7349(); player.level++) points -= player.method_7349();
                player.field_7510 = points / player.method_7349();
                Host.print("experience level " + player.level + " (" + (int) (player.field_7510 * 100) + "%)");
            }
            default -> { return false; }
        }
        return true;
    }

    /** A block state as the game writes it: a block id, then any properties, e.g. {@code respawn_anchor[charges=4]}; null if unknown. */
    private static class_2680 state(String text) {
        int open = text.indexOf('[');
        class_2248 block = class_7923.field_41175.method_63535(class_2960.method_60654(open < 0 ? text : text.substring(0, open)));
        class_2680 state = block == null ? null : block.method_9564();
        if (open < 0 || state == null) return state;
        for (String pair : text.substring(open + 1, text.length() - 1).split(",")) {
            String[] kv = pair.split("=");
            if (state != null) state = kv.length == 2 ? state.with(kv[0].trim(), kv[1].trim()) : null;
        }
        return state;
    }

    /** The explosion's own particle and sound, as the server names them in its packet. */
    private static final class_3414 EXPLODE = class_3414.method_47908(class_2960.method_60655("minecraft", "entity.generic.explode"));

    /** How many blocks within the radius are not air: those the explosion breaks. */
    private static int broken(class_638 world, class_243 center, double radius) {
        // Every non-air block within the radius counts, whatever its blast resistance; the game's
        // explosions cast rays that weaken through blocks, so resistant blocks and those shielded
        // by them survive.
        int count = 0, r = (int) Math.ceil(radius);
        for (int x = -r; x <= r; x++) for (int y = -r; y <= r; y++) for (int z = -r; z <= r; z++) {
            if (x * x + y * y + z * z <= radius * radius && !world.method_8320(class_2338.method_49638(center.method_1031(x, y, z))).method_26215()) count++;
        }
        return count;
    }

    /** A new entity of the kind: zombie, creeper, item [ITEM], end_crystal, player [NAME], arrow. */
    private static class_1297 entity(class_638 world, String kind, String name) {
        return switch (kind) {
            case "zombie" -> new class_1642(world);
            case "creeper" -> new class_1548();
            case "end_crystal" -> new class_1511();
            case "player" -> new class_745(world, new GameProfile(UUID.randomUUID(), name != null ? name : "Steve"));
            case "arrow" -> new class_1676() {};
            case "item" -> {
                class_1792 item = class_7923.field_41178.method_63535(class_2960.method_60654(name != null ? name : "diamond_sword"));
                yield item == null ? null : new class_1542(world, 0, 0, 0, new class_1799(item));
            }
            default -> null;
        };
    }

    /** Two blocks ahead of the player's feet, the way it faces (south at yaw 0, west at 90). */
    private static class_243 inFront(class_310 client) {
        double yaw = Math.toRadians(client.field_1724.method_36454());
        return client.field_1724.method_19538().method_1031(-Math.sin(yaw) * 2, 0, Math.cos(yaw) * 2);
    }

    /** One tick of the world: its time and weather run on. */
    static void tick(class_310 client) {
        if (client.field_1687 != null) client.field_1687.tick();
    }
}
