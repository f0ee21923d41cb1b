/*
 * Turns the configured accent and secondary colour strings into packed ARGB colours, plus two dark
 * surface colours tinted by them, and caches the results until either string changes. Every public
 * getter first calls refresh, which returns at once while the two strings still equal the last
 * pair it parsed. apply writes a chosen theme back into the config. Accents are brightened when
 * dark so they stay readable on the dark surfaces.
 */
package dev.daldebex.visuals.gui.themes;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.QuickLooks;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.util.Colors;

import java.util.Objects;

public final class Theme {
    public static final int TEXT = 0xFFF0EEF7, MUTED = 0xFFC5CCDA, QUIET = 0xFFABB4C4;
    /**
     * Each row holds a display name followed by a primary and a secondary hex colour string.
     */
    public static final String[][] PRESETS = {
            {"Monochrome", "#FFFFFF", "#000000"}, {"Amethyst", "#B88CFF", "#79D8FF"}, {"Glacier", "#80DCEE", "#ABBFFF"},
            {"Pearl", "#DDDBED", "#ABCAC7"}, {"Ember", "#EDAA87", "#DB92AD"}, {"Rose", "#E8A2C3", "#BAAAED"},
            {"Mint", "#91D6B9", "#8FBCCF"}
    };

    /**
     * These cache keys start as null, so the first getter call always parses the config.
     */
    private static String cachedAccent, cachedSecondary;
    private static int primary, secondary, surface, surfaceEnd, text, muted, quiet;

    public static void apply(VisualConfig c, String name, String primary, String secondary) {
        // With theme effects on, the look colours follow the theme too, and the look mode is
        // forced to Gradient.
        if (c.themeEffects) { QuickLooks.themeColors(c, primary, secondary); c.lookPrimary = primary; c.lookSecondary = secondary; c.lookMode = "Gradient"; }
        c.theme = name; c.accent = primary; c.secondary = secondary;
    }

    private static void refresh() {
        var c = VisualsByDaldebex.config();
        if (Objects.equals(cachedAccent, c.accent) && Objects.equals(cachedSecondary, c.secondary)) return;
        cachedAccent = c.accent; cachedSecondary = c.secondary;
        primary = Colors.parse(c.accent); secondary = Colors.parse(c.secondary);
        // The monochrome pair gets grey surfaces instead of slightly tinted ones.
        boolean neutral = c.accent.equalsIgnoreCase("#FFFFFF") && c.secondary.equalsIgnoreCase("#000000");
        // Surfaces are mixed from the raw parsed colours before readableAccent brightens them, so
        // a dark accent still tints the surface with its real hue.
        surface = Colors.mix(neutral ? 0xFF141414 : 0xFF121620, primary, 0.055);
        surfaceEnd = Colors.mix(neutral ? 0xFF101010 : 0xFF0E121A, secondary, 0.025);
        text = 0xFFF4F6FC; muted = MUTED; quiet = QUIET;
        primary = readableAccent(primary);
        secondary = readableAccent(secondary);
    }

    private static int readableAccent(int c) {
        // Rec. 709 luma weights over the red, green and blue bytes: pure blue 0xFF0000FF scores
        // 0.0722 * 255 ≈ 18.4, while white scores 255.
        double brightness = 0.2126 * ((c >> 16) & 0xFF) + 0.7152 * ((c >> 8) & 0xFF) + 0.0722 * (c & 0xFF);
        // Below 145 the colour is mixed with white at 0.65, so pure blue is brightened and white
        // is returned unchanged.
        return brightness < 145 ? Colors.mix(c, 0xFFFFFFFF, 0.65) : c;
    }

    public static int accent() { refresh(); return primary; }
    public static int secondary() { refresh(); return secondary; }
    public static int surface() { refresh(); return surface; }
    public static int surfaceEnd() { refresh(); return surfaceEnd; }
    public static int text() { refresh(); return text; }
    public static int muted() { refresh(); return muted; }
    public static int quiet() { refresh(); return quiet; }
    private Theme() {}
}
