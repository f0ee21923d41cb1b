/*
 * Maps ripple speed, frequency and normalized time to strength, spawn interval, radius and
 * opacity.
 */
package dev.daldebex.visuals.rendering;

/** Ripple geometry and timing. */
public final class RippleMath {
    public static double strength(double speed) {
        // Speed 0 gives 0.08; speed 0.5 would give 1.58 and is clamped to 1.5.
        return Math.clamp(0.08 + Math.max(0, speed) * 3, 0.08, 1.5);
    }
    public static int interval(double frequency, double speed) {
        // Frequency 1 with speed below 0.01 gives ceil(20 / 0.15) = 134; the result is never below
        // 3.
        return (int) Math.max(3, Math.ceil(20 / Math.max(0.2, frequency) / (speed < 0.01 ? 0.15 : 1)));
    }
    public static double radius(double t) {
        // Eases out from 0.08 at t 0 to 1 at t 1.
        return 0.08 + 0.92 * (1 - Math.pow(1 - Math.clamp(t, 0, 1), 2));
    }
    public static double fade(double t) {
        t = Math.clamp(t, 0, 1);
        // Ramps in over the first twelfth of t, then decays to 0 at t 1.
        return Math.min(1, t * 12) * Math.pow(1 - t, 1.5);
    }
    private RippleMath() {
    }
}
