/*
 * Resolves a sky scene name to the shader number, image layer set, veil layer and description used
 * to draw it. Every lookup first passes the name through migrate, so older scene names still
 * resolve to a current scene from ALL. Unknown names fall to defaults: shader 0, no artwork and
 * silk_veil.
 */
package dev.daldebex.visuals.modules;

import java.util.List;

public final class SkyScenes {
    /**
     * Scenes offered for selection; Custom Image has no shader number or artwork and gets its own
     * description.
     */
    public static final List<String> ALL = List.of(
            "Aurora Veil", "Polar Silk", "Velvet Nebula", "Rose Horizon", "Golden Hour", "Blue Hour",
            "Moonlit Cirrus", "Milky Way", "Silver Storm", "Jade Aurora", "Velvet Rift", "Astral Tide",
            "Ember Veil", "Opal Sanctuary", "Sapphire Cathedral", "Roseglass Aurora", "Emerald Reverie",
            "Chrome Nebula", "Violet Eventide", "Solar Drift", "Glacial Cosmos", "Rose Chrome", "Custom Image");

    public static int shaderId(String name) {
        // Aurora Veil, Custom Image and any unknown name all give 0, e.g. Cobalt Crown migrates to
        // Aurora Veil and so gives 0.
        return switch (migrate(name)) {
            case "Polar Silk" -> 4; case "Velvet Nebula" -> 18; case "Rose Horizon" -> 19;
            case "Golden Hour" -> 22; case "Blue Hour" -> 23; case "Moonlit Cirrus" -> 24;
            case "Milky Way" -> 25; case "Silver Storm" -> 26; case "Jade Aurora" -> 27;
            case "Velvet Rift" -> 28; case "Astral Tide" -> 29; case "Ember Veil" -> 30;
            case "Opal Sanctuary" -> 31; case "Sapphire Cathedral" -> 32; case "Roseglass Aurora" -> 33;
            case "Emerald Reverie" -> 34; case "Chrome Nebula" -> 35; case "Violet Eventide" -> 36;
            case "Solar Drift" -> 37; case "Glacial Cosmos" -> 38; case "Rose Chrome" -> 39; default -> 0;
        };
    }

    public static String migrate(String name) {
        // Maps retired names to their current replacement, e.g. Brushed Chrome to Chrome Nebula;
        // any other name is returned unchanged.
        return switch (name) {
            case "Galaxy Ocean", "Amethyst Tides" -> "Glacial Cosmos";
            case "Titan's Wake" -> "Solar Drift";
            case "Eclipse Rift" -> "Violet Eventide";
            case "Emerald Choir", "Duck Universe", "Astral Garden" -> "Jade Aurora";
            case "Chrome", "Brushed Chrome" -> "Chrome Nebula";
            case "Frozen Halo" -> "Moonlit Cirrus";
            case "Solar Cathedral" -> "Golden Hour";
            case "Prism Monsoon", "Candy Cosmos", "Cosmic Cats", "Orrery", "Orrery of Glass",
                    "Obsidian Procession", "The Meridian Engine", "Rosefall", "Monochrome Eclipse",
                    "Pelagic Vault", "Cobalt Crown" -> "Aurora Veil";
            default -> name;
        };
    }

    /** Name of the image layers used by a scene; empty when the scene has none. */
    public static String artwork(String name) {
        return switch (migrate(name)) {
            case "Aurora Veil", "Polar Silk", "Jade Aurora" -> "aurora_silk";
            case "Velvet Nebula", "Milky Way", "Velvet Rift", "Ember Veil" -> "velvet_rift";
            case "Astral Tide" -> "astral_tide";
            case "Opal Sanctuary" -> "opal_sanctuary";
            case "Sapphire Cathedral" -> "sapphire_cathedral";
            case "Roseglass Aurora" -> "roseglass_aurora";
            case "Emerald Reverie" -> "emerald_reverie";
            case "Chrome Nebula" -> "chrome_nebula";
            case "Violet Eventide" -> "violet_eventide";
            case "Solar Drift" -> "solar_drift";
            case "Glacial Cosmos" -> "glacial_cosmos";
            case "Rose Chrome" -> "rose_chrome";
            case "Rose Horizon", "Golden Hour", "Blue Hour", "Moonlit Cirrus", "Silver Storm" -> "silk_atmosphere";
            default -> "";
        };
    }

    public static String veil(String name) {
        int id = shaderId(name);
        // Scenes with shader numbers 31 to 39 each have their own artwork, so they get a matching
        // veil, e.g. Opal Sanctuary, number 31, gives opal_sanctuary_veil; all others, including
        // number 0, use silk_veil.
        return id >= 31 && id <= 39 ? artwork(name) + "_veil" : "silk_veil";
    }

    /**
     * False for Custom Image and for unknown names, whose artwork is empty.
     */
    public static boolean layered(String name) { return !artwork(name).isEmpty(); }

    public static String description(String name) {
        // Any name other than Custom Image, even an unknown one, gets the artwork description.
        return name.equals("Custom Image") ? "Imported panorama" : "Custom artwork · animated 3D layers";
    }

    private SkyScenes() {}
}
