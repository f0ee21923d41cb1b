package dev.daldebex.visuals.rendering.shaders;

/** Exposure target and smoothing equations. */
public final class ExposureMath {
    private ExposureMath() {
    }

    /** Returns a signed EV correction clamped to the configured brightness limits. */
    public static double target(double luminance, double minimum, double maximum, double strength,
                                boolean darkness, boolean light) {
        // EV that brings luminance to 0.18. The 1/4096 floor caps it near +9.5. Example: luminance
        // 0.045 gives +2.
        double ev = Math.log(.18 / Math.max(1 / 4096.0, luminance)) / Math.log(2);
        if (ev > 0 && !darkness || ev < 0 && !light) {
            return 0;
        }
        // minimum must be positive and not above maximum, or Math.clamp throws.
        return Math.clamp(ev, Math.log(minimum) / Math.log(2), Math.log(maximum) / Math.log(2)) * strength;
    }

    /** Frame-rate independent adaptation; exposure rises more slowly than it falls. */
    public static double approach(double current, double target, double speed, double dt, boolean smooth,
                                  boolean cinematic) {
        if (!smooth) {
            return target;
        }
        // Rising adapts about five times slower than falling (.35 against 1.7).
        double rate = speed * (target > current ? .35 : 1.7) * (cinematic ? .65 : 1);
        return current + (target - current) * (1 - Math.exp(-rate * Math.clamp(dt, 0, .1)));
    }
}
