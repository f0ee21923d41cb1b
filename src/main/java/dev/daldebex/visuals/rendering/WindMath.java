/*
 * Pure formulas for wind effects: overall strength from world force and weather, a slow gust
 * multiplier, a 0–127 height weight for swaying vertices, and the spawn rate, speed and opacity of
 * wind streaks.
 */
package dev.daldebex.visuals.rendering;

public final class WindMath {
    /**
     * Force is clamped to 0–3, then boosted by up to 45% for rain and 55% for thunder; e.g. force
     * 2 with full rain and thunder gives 2 × 2.0 = 4.
     */
    public static double strength(double worldForce, double rain, boolean thunder) {
        return Math.clamp(worldForce, 0, 3) * (1 + Math.clamp(rain, 0, 1) * 0.45 + (thunder ? 0.55 : 0));
    }

    public static double gust(double time, double gustiness) {
        if (gustiness <= 0) return 1;
        var q = time * gustiness;
        // Two slow sines are mixed and negatives cut to zero, then the result is cubed so gusts
        // are rare peaks; the multiplier stays between 1 and 1.8.
        var pulse = Math.max(0, Math.sin(q * 0.43) * 0.55 + Math.sin(q * 0.17 + 1.3) * 0.45);
        return 1 + 0.8 * pulse * pulse * pulse;
    }

    public static int weight(double local, double tallness) {
        return (int) Math.round(Math.clamp(local / tallness, 0, 1) * 127);
    }

    public static double streakRate(double force) {
        return force <= 0.01 ? 0 : Math.min(16, 8 + force * 5);
    }

    public static double streakSpeed(double force, double airSpeed) {
        return force <= 0.01 ? 0 : Math.min(12, (1 + force * 4) * Math.clamp(airSpeed, 0.1, 3));
    }

    public static double streakAlpha(double age, double duration, double cameraDistance, double strength) {
        // Fades in over the first 10 age units and out over the last 16; the distance factor ramps
        // up from 0.8 to 2.6 and back down from 18 to 24.
        var fade = Math.clamp(age / 10, 0, 1) * Math.clamp((duration - age) / 16, 0, 1);
        var distance = Math.clamp((cameraDistance - 0.8) / 1.8, 0, 1) * Math.clamp((24 - cameraDistance) / 6, 0, 1);
        return fade * distance * Math.min(0.45, 0.23 + strength * 0.1) * Math.clamp(strength / 0.12, 0, 1);
    }

    private WindMath() {
    }
}
