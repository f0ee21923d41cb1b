/*
 * Lists the selectable cape theme names and resolves the primary and accent colors for a theme.
 * Both lookups return the caller's custom color when theming is off and defer to
 * RefinedCapeArtwork for themes it claims. Otherwise they use a fixed color per theme and fall
 * back to the custom color for any name without a case. The two switches list the same themes, so
 * a name missing from only one gets the custom color in that role alone.
 */
package dev.daldebex.visuals.modules.cosmetics;

import java.util.List;

public final class CosmeticThemes {
    /**
     * Order matters here, because PREMIUM is taken from this list by position; inserting or
     * removing a name before index 22 changes which themes count as premium.
     */
    public static final List<String> ALL = List.of(
            "Astral", "Inferno", "Aurora", "Storm",
            "Hearts", "Broken Hearts", "Heartbeat", "Sacred Geometry", "Crystal Lattice",
            "Saturn", "Star Map", "Black Hole", "Circuit Board", "Reactor", "Digital Rain",
            "Sakura", "Phoenix", "Eclipse", "Premium - V Sovereign", "Premium - Celestial Seraph",
            "Premium - Void Lotus", "Premium - Obsidian Dragon",
            "Obsidian", "Silverline", "Carbon", "Crimson Trim", "Royal Navy", "Ivory Gold",
            "Midnight Fade", "Arctic Fade", "Copper Patina", "Redshift", "Topographic",
            "Damascus", "Black Ice", "Sunset Silk", "Emerald Crest", "Lunar Eclipse");
    /**
     * Indexes 18 to 21 (the end index 22 is exclusive) are the four "Premium - " names. The result
     * is a read-only view of ALL.
     */
    public static final List<String> PREMIUM = ALL.subList(18, 22);

    public static int primary(String theme, int custom, boolean themed) {
        if (!themed) return custom;
        if (RefinedCapeArtwork.contains(theme)) return RefinedCapeArtwork.primary(theme);
        // Astral, Inferno, Aurora, Storm and the names after the premium ones have no case here,
        // so they use the custom color unless RefinedCapeArtwork claims them.
        return switch (theme) {
            case "Hearts", "Broken Hearts", "Heartbeat" -> 0xFFFF3979;
            case "Sacred Geometry" -> 0xFFF3BF55;
            case "Crystal Lattice" -> 0xFF8178FF;
            case "Saturn" -> 0xFFEBA65E;
            case "Star Map" -> 0xFF609EFF;
            case "Black Hole" -> 0xFFFF8644;
            case "Circuit Board" -> 0xFF16DBAA;
            case "Reactor" -> 0xFF35CAFF;
            case "Digital Rain" -> 0xFF36E96E;
            case "Sakura" -> 0xFFFB84BF;
            case "Phoenix" -> 0xFFFF612A;
            case "Eclipse" -> 0xFF9D69FF;
            case "Premium - V Sovereign" -> 0xFF73CFFF;
            case "Premium - Celestial Seraph" -> 0xFF66CBFF;
            case "Premium - Void Lotus" -> 0xFFA469FF;
            case "Premium - Obsidian Dragon" -> 0xFFFF492F;
            default -> custom;
        };
    }

    public static int accent(String theme, int custom, boolean themed) {
        if (!themed) return custom;
        if (RefinedCapeArtwork.contains(theme)) return RefinedCapeArtwork.accent(theme);
        return switch (theme) {
            case "Hearts", "Broken Hearts", "Heartbeat" -> 0xFFFFCFDF;
            case "Sacred Geometry" -> 0xFFFFF0BE;
            case "Crystal Lattice" -> 0xFFC2F8FF;
            case "Saturn" -> 0xFFFFE2AE;
            case "Star Map" -> 0xFFE0F0FF;
            case "Black Hole" -> 0xFFFFDF98;
            case "Circuit Board" -> 0xFFBBFFF0;
            case "Reactor" -> 0xFFD4FBFF;
            case "Digital Rain" -> 0xFFDBFFCF;
            case "Sakura" -> 0xFFFFE5F0;
            case "Phoenix" -> 0xFFFFE16B;
            case "Eclipse" -> 0xFFFFCD87;
            case "Premium - V Sovereign" -> 0xFFEDF8FF;
            case "Premium - Celestial Seraph" -> 0xFFEFFFFF;
            case "Premium - Void Lotus" -> 0xFFFFA0DC;
            case "Premium - Obsidian Dragon" -> 0xFFFFCE62;
            default -> custom;
        };
    }

    private CosmeticThemes() {}
}
