/*
 * Pure helpers for the light's sample count, target visibility and fading that does not depend on
 * frame rate.
 */
package dev.daldebex.visuals.rendering.shaders;

public final class VolumetricLightMath {
    public static int samples(String quality) { return quality.equals("Low") ? 12 : quality.equals("High") ? 32 : 20; }

    public static double visibility(double sunHeight, double rain) {
        // Ramps to full at height 0.18, and full rain keeps 10%: height 0.09 with rain 1 gives 0.5
        // × 0.1 = 0.05.
        return Math.clamp(sunHeight / 0.18, 0, 1) * (1 - Math.clamp(rain, 0, 1) * .9);
    }

    public static double approach(double current, double target, double seconds) {
        return current + (target - current) * (1 - Math.exp(-Math.clamp(seconds, 0, .1) * 3));
    }

    private VolumetricLightMath() {}
}
