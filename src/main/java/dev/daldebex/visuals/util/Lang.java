/*
 * Loads flat JSON string tables from bundled resources and serves lookups from the active table,
 * then English, then the caller's fallback text. English is loaded once during class
 * initialization. reload chooses a language from the settings override or the client's option
 * value. It tries the full code, then the part before the underscore, then English, and swaps the
 * active table and code.
 */
package dev.daldebex.visuals.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_310;

/**
 * Self-contained localization. English is the canonical fallback bundled with
 * the mod and selected whenever no translation matches.
 */
public final class Lang {
    /**
     * Parallel to NATIVE_NAMES: each code shares its index with its display name, so the two
     * arrays must be edited together.
     */
    public static final String[] SUPPORTED = {
        "en_us", "de_de", "es_es", "fr_fr", "it_it", "pl_pl", "pt_br", "ru_ru", "uk_ua"
    };
    public static final String[] NATIVE_NAMES = {
        "English", "Deutsch", "Español", "Français",
        "Italiano", "Polski", "Português (BR)", "Русский", "Українська"
    };

    private static final String PREFIX = "visualbyaxolbtc.";
    private static final Map<String, String> ENGLISH = load("en_us");
    /**
     * Declared after ENGLISH, so static initialization reads a table that is already loaded.
     */
    private static Map<String, String> active = ENGLISH;
    private static String code = "en_us";

    private Lang() {
    }

    /** Code of the active language, e.g. "de_de". */
    public static String code() {
        return code;
    }

    public static String displayName() {
        for (int i = 0; i < SUPPORTED.length; i++) {
            if (SUPPORTED[i].equals(code)) return NATIVE_NAMES[i];
        }
        // Codes outside SUPPORTED show the English name.
        return NATIVE_NAMES[0];
    }

    /** Detects the language to use and swaps the string table. */
    public static void reload() {
        String detected = detect();
        Map<String, String> table = detected.equals("en_us") ? ENGLISH : load(detected);
        if (table.isEmpty()) {
            // Region fallback: "de_de" -> "de".
            int cut = detected.indexOf('_');
            if (cut > 0) table = load(detected.substring(0, cut));
        }
        if (table.isEmpty()) table = ENGLISH;
        // Reached only when the bundled English table is empty as well.
        if (table.isEmpty()) return; // no strings loaded at all — keep whatever is showing
        active = table;
        code = detected;
    }

    private static String detect() {
        String forced = override();
        if (forced != null) return forced;
        var client = class_310.method_1551();
        String raw = client != null && client.field_1690 != null ? client.field_1690.field_1883 : null;
        // A blank or missing client setting means English.
        if (raw == null || raw.isBlank()) return "en_us";
        String language = raw.toLowerCase(Locale.ROOT);
        if (Arrays.asList(SUPPORTED).contains(language)) return language;
        int cut = language.indexOf('_');
        String base = cut < 0 ? language : language.substring(0, cut);
        for (String candidate : SUPPORTED) {
            // Matches by language when the region differs: pt_pt gives base pt and picks pt_br,
            // and en_gb picks en_us.
            if (candidate.equals(base) || candidate.startsWith(base + "_")) return candidate;
        }
        return "en_us";
    }

    /** User-selected language from settings, or null for automatic detection. */
    private static String override() {
        String selected;
        try {
            selected = VisualsByDaldebex.config().language;
        } catch (RuntimeException | LinkageError ignored) {
            return null;
        }
        if (selected == null || selected.isBlank() || selected.equalsIgnoreCase("auto")) return null;
        String language = selected.toLowerCase(Locale.ROOT);
        for (String candidate : SUPPORTED) {
            if (candidate.equals(language)) return candidate;
        }
        // An explicit but unsupported choice forces English rather than automatic detection.
        return "en_us";
    }

    public static String tr(String key, String fallback) {
        String full = key.startsWith(PREFIX) ? key : PREFIX + key;
        String value = active.get(full);
        if (value == null) value = ENGLISH.get(full);
        // Blank translations count as missing, so a blank entry in a table never hides the
        // fallback.
        return value == null || value.isBlank() ? fallback : value;
    }

    public static String tr(String key) {
        return tr(key, key);
    }

    public static String fmt(String key, String fallback, Object... args) {
        String pattern = tr(key, fallback);
        // Without arguments the pattern is returned unformatted, so a literal percent sign stays
        // as written.
        if (args.length == 0) return pattern;
        try {
            return String.format(Locale.ROOT, pattern, args);
        } catch (IllegalFormatException ignored) {
            // A pattern whose specifiers do not fit the arguments is shown raw instead of
            // throwing.
            return pattern;
        }
    }

    public static boolean has(String key) {
        String full = key.startsWith(PREFIX) ? key : PREFIX + key;
        // Unlike tr, this counts a key with a blank value as present.
        return active.containsKey(full) || ENGLISH.containsKey(full);
    }

    /** Keys of the bundled English table. */
    public static Set<String> englishKeys() {
        return Set.copyOf(ENGLISH.keySet());
    }

    private static Map<String, String> load(String language) {
        String resource = "/assets/visualbyaxolbtc/lang/" + language + ".json";
        try (InputStream stream = Lang.class.getResourceAsStream(resource)) {
            // A missing resource gives an empty map, which reload treats as untranslated.
            if (stream == null) return Map.of();
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8))
                .getAsJsonObject();
            Map<String, String> out = new HashMap<>();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                // Only primitive values are kept; nested objects, arrays and JSON nulls are
                // dropped.
                if (entry.getValue().isJsonPrimitive()) out.put(entry.getKey(), entry.getValue().getAsString());
            }
            // The result is immutable, and any read or parse error also gives an empty map.
            return Map.copyOf(out);
        } catch (Exception ignored) {
            return Map.of();
        }
    }
}
