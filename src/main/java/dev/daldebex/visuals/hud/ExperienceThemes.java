/*
 * Names the experience-bar themes, their default colour pairs and a per-pixel shading function.
 * pixel maps bar coordinates (x 0..182, y 0..5) and a time in seconds to an opaque colour. Each
 * theme derives a brightness factor and a mix weight from sine waves, Gaussian bumps and wrapped
 * periods, then blends the two endpoint colours and scales the result by brightness. migrate maps
 * older theme names onto the current six.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.util.Colors;

import java.util.List;

/** Pure procedural themes for the vanilla experience meter. */
public final class ExperienceThemes {
    public static final List<String> NAMES = List.of("Void Stream", "Solar Edge", "Frostline", "Sakura Silk", "Chrono Grid", "Prism Wave");

    /**
     * Names not listed are returned unchanged; index then maps any unknown name to theme 0.
     */
    public static String migrate(String name) { return switch (name) { case "Aurora", "Dusk" -> "Void Stream"; case "Ember" -> "Solar Edge"; case "Tidal", "Mist" -> "Frostline"; case "Sage" -> "Sakura Silk"; case "Reactor", "Circuit", "Graphite" -> "Chrono Grid"; case "Prism" -> "Prism Wave"; default -> name; }; }
    private static final int[][] COLORS = {{0xFF853FFF, 0xFFE4BFFF}, {0xFFFF6826, 0xFFFFE58A}, {0xFF43CFFF, 0xFFE6FFFF}, {0xFFFF78B7, 0xFFFFD8EB}, {0xFF20DBC9, 0xFFB6FAFF}, {0xFF8B79FF, 0xFFFF9BDD}};

    /**
     * indexOf gives -1 for an unknown name, which becomes 0.
     */
    public static int index(String name) { return Math.max(0, NAMES.indexOf(name)); }
    /**
     * Out-of-range theme or endpoint values are clamped, so a lookup cannot go outside the table.
     */
    public static int color(int theme, int endpoint) { return COLORS[Math.clamp(theme, 0, COLORS.length - 1)][Math.clamp(endpoint, 0, 1)]; }
    public static int pixel(int theme, double x, double y, double seconds, int a, int b) {
        double t = Double.isFinite(seconds) ? seconds : 0.0, v = y / 5.0, u = x / 182.0, light = 0.25, mix = u;
        switch (theme) {
            // A bright band follows a wave across the bar, and a highlight sweeps right at 28
            // units per second, repeating every 55 units.
            case 0 -> { double wave = 0.5 + 0.24 * Math.sin(x * 0.07 - t * 2.0) + 0.10 * Math.sin(x * 0.21 + t); light = 0.20 + 0.90 * Math.exp(-Math.pow((v - wave) * 7.0, 2)) + 0.30 * Math.exp(-Math.pow((wrap(x - t * 28.0, 55.0) - 27.0) / 3.0, 2)); mix = 0.5 + 0.5 * Math.sin(x * 0.04 - t + v * 3.0); }
            case 1 -> { double lane = Math.abs(Math.sin(x * 0.17 + v * 5.0 + Math.sin(x * 0.4 - t * 2.0))); light = 0.30 + 0.60 * Math.pow(1.0 - lane, 4.0) + 0.40 * Math.exp(-Math.pow((v - 0.8) * 9.0, 2)); light *= 0.8 + 0.2 * Math.sin(x * 0.13 + t * 3.0); mix = Math.clamp(light, 0.0, 1.0); }
            // Facets 2 units wide alternate between bright and dim, drifting with time, with a
            // sharp glow where each facet flips.
            case 2 -> { double facet = wrap(x * 0.10 + v * 2.0 - t * 0.4, 2.0); light = facet < 1.0 ? 0.75 : 0.32; light += 0.60 * Math.exp(-Math.pow((facet - 1.0) * 12.0, 2)); mix = 0.5 + 0.5 * Math.sin(x * 0.08 + v * 3.0 + t); }
            case 3 -> { double ribbon = 0.5 + 0.22 * Math.sin(x * 0.06 - t * 1.4), petal = wrap(x - t * 16.0, 23.0) - 11.5; light = 0.30 + 0.55 * Math.exp(-Math.pow((v - ribbon) * 6.0, 2)) + 0.40 * Math.exp(-petal * petal / 5.0 - Math.pow((v - 0.5 - 0.20 * Math.sin(t + x * 0.10)) * 6.0, 2)); mix = 0.5 + 0.5 * Math.sin(x * 0.035 - t * 0.6); }
            // The bar is split into 10-unit cells separated by a dark 1-unit line. A scan moves at
            // 35 units per second over a 182-unit period, and the top and bottom edges (v < 0.18
            // or v > 0.82) are dimmed.
            case 4 -> { double cell = Math.floor(x / 10.0), local = wrap(x, 10.0), scan = Math.exp(-Math.pow((wrap(x - t * 35.0, 182.0) - 91.0) / 13.0, 2)); light = local < 1.0 ? 0.08 : 0.30 + 0.45 * (0.5 + 0.5 * Math.sin(cell * 0.6 - t * 3.0)) + scan * 0.40; if (v < 0.18 || v > 0.82) light *= 0.55; mix = scan; }
            default -> { double wave = 0.5 + 0.28 * Math.sin(x * 0.07 - t * 2.0); light = 0.30 + 0.65 * Math.exp(-Math.pow((v - wave) * 6.0, 2)) + 0.20 * Math.sin(x * 0.22 + v * 5.0 + t * 2.0); mix = 0.5 + 0.5 * Math.sin(x * 0.055 + v * 2.0 - t); }
        }
        // light can exceed 1 (theme 0 reaches 1.4), so each channel is clamped to 255, and alpha
        // is always set to 255.
        int tint = Colors.mix(a, b, mix); int r = (int) Math.clamp(((tint >> 16) & 255) * light, 0, 255), g = (int) Math.clamp(((tint >> 8) & 255) * light, 0, 255), blue = (int) Math.clamp((tint & 255) * light, 0, 255);
        return 0xFF000000 | (r << 16) | (g << 8) | blue;
    }
    /**
     * Result is in [0, period) even for negative input; wrap(-3, 10) is 7.
     */
    private static double wrap(double x, double period) { return x - Math.floor(x / period) * period; }
    /**
     * Same fill rule as the renderer at 182 px: progress 1 gives 182, and NaN gives 0.
     */
    public static int pixels(double progress) { return Double.isFinite(progress) ? (int) Math.floor(Math.clamp(progress, 0.0, 1.0) * 182.0) : 0; }
    private ExperienceThemes() {}
}
