/*
 * Renderer-independent helpers. They classify an image size into a layout code, map the option
 * names in NETHER and END to preset numbers, and ease values over time. preset returns 8 for
 * "Custom Image", and needsImage checks for that same 8, so the two must change together.
 */
package dev.daldebex.visuals.rendering;

/** Small, renderer-free helpers for dimension skies. */
public final class DimensionSkyMath {
    public static final String[] NETHER =
            {"Inferno", "Crimson Void", "Ashfall", "Abyss", "Custom Image"};
    public static final String[] END = {"Cosmic Void", "Purple Nebula", "Celestial",
            "Black Hole", "Vanilla", "Custom Image"};
    private static final double APPROACH = 6.0d;

    /**
     * Codes: 0 = 2:1, 1 = 6:1 horizontal strip, 2 = 1:6 vertical strip, 3 = 4x3 grid of squares, 4
     * = 3x2 grid. For example, 4096 x 3072 gives 1024 per cell, so it returns 3. The 2L and 6L
     * factors compare in long arithmetic, so the comparison cannot overflow.
     */
    public static int layout(int width, int height) {
        if (width <= 0 || height <= 0) return -1;
        if (width == 2L * height) return 0;
        if (width == 6L * height) return 1;
        if (height == 6L * width) return 2;
        if (width % 4 == 0 && height % 3 == 0 && width / 4 == height / 3) return 3;
        if (width % 3 == 0 && height % 2 == 0 && width / 3 == height / 2) return 4;
        return -1;
    }

    public static boolean selected(String option, String dimension) {
        // "End" disables the Nether and "Nether" disables the End; any other option applies to
        // both. Other dimensions always return false.
        return (dimension.equals("minecraft:the_nether") && !option.equals("End"))
                || (dimension.equals("minecraft:the_end") && !option.equals("Nether"));
    }

    public static int preset(String option, boolean nether) {
        if (option.equals("Custom Image")) return 8;
        // Nether presets use 0 to 3 and End presets use 4 to 7, and unknown names fall back to 0
        // or 4. "Vanilla" gives -1.
        return nether ? switch (option) { case "Crimson Void" -> 1; case "Ashfall" -> 2;
                case "Abyss" -> 3; default -> 0; }
                : switch (option) { case "Purple Nebula" -> 5; case "Celestial" -> 6;
                case "Black Hole" -> 7; case "Vanilla" -> -1; default -> 4; };
    }

    /** Frame-rate-independent exponential approach toward the target. */
    public static double approach(double current, double target, double seconds) {
        // With 0.1 seconds, the value moves 1 - e^-0.6 ≈ 45% of the way to the target. Negative
        // seconds are clamped to zero, so the value stays where it is.
        return current + (target - current)
                * (1.0d - Math.exp(-Math.max(0.0d, seconds) * APPROACH));
    }

    /** True while the custom image is selected or still fading out. */
    public static boolean needsImage(int target, int source, double progress) {
        return target == 8 || (source == 8 && progress < 1.0d);
    }

    private DimensionSkyMath() {}
}
