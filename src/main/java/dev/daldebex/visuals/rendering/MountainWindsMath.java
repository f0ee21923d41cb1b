/*
 * Pure helpers for MountainWinds: which biome ids count, puff caps per quality (Low 64, High 192,
 * otherwise 128), and an altitude factor.
 */
package dev.daldebex.visuals.rendering;

public final class MountainWindsMath {
    private MountainWindsMath() {
    }

    public static boolean supported(String biome) {
        return biome.equals("minecraft:jagged_peaks") || biome.equals("minecraft:stony_peaks");
    }

    public static int cap(String quality) {
        return quality.equals("Low") ? 64 : quality.equals("High") ? 192 : 128;
    }

    public static double altitude(double y, boolean enabled) {
        // y = 64 gives 0.65 and y = 200 gives 1.5; the result is clamped to 0.5..2.5.
        return enabled ? Math.clamp(0.65 + (y - 64) / 160.0, 0.5, 2.5) : 1;
    }
}
