/*
 * Stateless helpers for PollenDrift: the biome check, the light factor and the color blend toward
 * white.
 */
package dev.daldebex.visuals.rendering;

public final class PollenDriftMath {
    public static boolean supported(String biome) {
        return biome.equals("minecraft:flower_forest") || biome.equals("minecraft:meadow");
    }

    public static double sunlight(int sky, long time, double rain) {
        // Daylight is 1 within 4000 ticks of time 6000 and 0 from 12000 to 24000; sky 15 with no
        // rain at 6000 gives 1.0, night gives .15, and full rain cuts the variable part to 40%.
        double daylight = Math.clamp(Math.cos((Math.floorMod(time, 24_000) - 6_000) / 24_000D * Math.PI * 2) * 2, 0, 1);
        return .15 + .85 * Math.clamp(sky / 15D, 0, 1) * daylight * (1 - Math.clamp(rain, 0, 1) * .6);
    }

    public static int tint(int rgb, double white) {
        // Moves each channel toward 255 by weight, so black with .85 becomes 216.
        double weight = Math.clamp(white, 0, 1);
        return (int) (((rgb >> 16) & 255) * (1 - weight) + 255 * weight) << 16
                | (int) (((rgb >> 8) & 255) * (1 - weight) + 255 * weight) << 8
                | (int) ((rgb & 255) * (1 - weight) + 255 * weight);
    }

    private PollenDriftMath() { }
}
