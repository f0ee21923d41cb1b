/*
 * Pure functions for the rain overlay: wetness steps a puddle value each tick, dropFade gives a
 * droplet's opacity from its age, and profile fills a precipitation state for
 * RealisticRain.precipitation.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.config.VisualConfig;

/** Pure rain-state math shared by puddles and droplets. */
public final class RealisticRainMath {
    /**
     * Rain 1 adds 0.0025 per tick, so a puddle goes from 0 to 1 in 400 ticks; with no rain it
     * loses 0.0007.
     */
    public static double wetness(double current, double rain) {
        return Math.clamp(current + (rain > 0 ? rain * 0.0025 : -0.0007), 0, 1);
    }
    /**
     * Fades in over the first 10 ticks and out over the last 25: age 5 with life 150 gives 0.5.
     */
    public static double dropFade(double age, double life) {
        return Math.clamp(age / 10.0, 0, 1) * Math.clamp((life - age) / 25.0, 0, 1);
    }

    public static void profile(VisualConfig.ModuleState target, VisualConfig.ModuleState base, boolean storm, double density) {
        target.values.clear();
        // Copies the base values during a storm or when base is enabled; otherwise fills fixed
        // defaults.
        if (storm || base.enabled) target.values.putAll(base.values);
        else {
            target.values.put("weather", "Server");
            target.values.put("intensity", 1.0);
            target.values.put("radius", 18.0);
            target.values.put("wind", 0.35);
        }
        target.values.put("density", density);
        // Density and splashes are always overwritten, whichever branch ran.
        target.values.put("splashes", false);
    }
    private RealisticRainMath() {
    }
}
