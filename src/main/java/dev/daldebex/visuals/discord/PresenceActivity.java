/*
 * Builds the JSON activity object for a Discord Rich Presence update from a module's flags and a
 * game snapshot, along with the text sanitising it relies on. build picks a details line from the
 * mode and joins mode, dimension and game mode into the state line. It passes both lines through
 * fallback, which cleans them to a 128-byte UTF-8 budget and substitutes a backup when the result
 * is too short.
 */
package dev.daldebex.visuals.discord;

import com.google.gson.JsonObject;

import dev.daldebex.visuals.config.VisualConfig;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class PresenceActivity {
    public static final String APPLICATION_ID = "YOUR_DISCORD_APPLICATION_ID";
    public static final String ICON_URL = "https://cdn.discordapp.com/app-icons/YOUR_DISCORD_APPLICATION_ID/YOUR_ICON_HASH.png";

    public record Game(String mode, String dimension, String gameMode, String server, String world, String player,
                       String version, long sessionStart, long worldStart) {
    }

    public static JsonObject build(VisualConfig.ModuleState module, Game game) {
        JsonObject activity = new JsonObject();
        activity.addProperty("type", 0);
        // Switching on a String needs game.mode to be non-null. With mode "Multiplayer", the
        // server flag set and server "Lobby", details becomes "Playing on Lobby".
        String details = switch (game.mode) {
            case "Singleplayer" -> "Exploring a world";
            case "Multiplayer" -> module.flag("server") ? "Playing on " + game.server : "Playing multiplayer";
            default -> "Crafting a better view";
        };
        activity.addProperty("details", fallback(details, "Visuals By Example"));
        // If every part is blank the joined state is empty, so fallback returns the cleaned mode
        // instead.
        activity.addProperty("state", fallback(join(game.mode, game.dimension, game.gameMode), game.mode));
        JsonObject timestamps = new JsonObject();
        // Only sessionStart is sent as the start time; the other Game fields are not read here.
        timestamps.addProperty("start", game.sessionStart);
        activity.add("timestamps", timestamps);
        JsonObject assets = new JsonObject();
        assets.addProperty("large_image", ICON_URL);
        assets.addProperty("large_text", "Visuals By Example");
        activity.add("assets", assets);
        return activity;
    }

    public static boolean validApplicationId(String id) {
        // matches needs the whole string to fit, so this accepts 17 to 20 digits with no leading
        // zero.
        return id != null && id.matches("[1-9][0-9]{16,19}");
    }

    /**
     * Drops control characters and stops before the first code point that would push the UTF-8
     * size past maxBytes, so no character is split. With maxBytes 5, "héllo" gives "héll" because
     * é takes two bytes. The final strip removes spaces left at the cut.
     */
    public static String clean(String value, int maxBytes) {
        if (value == null) return "";
        StringBuilder out = new StringBuilder();
        int bytes = 0;
        for (int cp : value.strip().codePoints().toArray()) {
            if (Character.isISOControl(cp) || cp == 127) continue;
            String part = new String(Character.toChars(cp));
            int count = part.getBytes(StandardCharsets.UTF_8).length;
            if (bytes + count > maxBytes) break;
            out.append(part);
            bytes += count;
        }
        return out.toString().strip();
    }

    private static String fallback(String value, String backup) {
        String clean = clean(value, 128);
        // length counts UTF-16 units, so an empty or one-character result takes the backup.
        return clean.length() < 2 ? clean(backup, 128) : clean;
    }

    private static String join(String... values) {
        // Blank parts are dropped before joining so no separator is doubled; every value must be
        // non-null because each is tested with isBlank.
        return String.join(" · ", Arrays.stream(values).filter(s -> !s.isBlank()).toList());
    }

    private PresenceActivity() {
    }
}
