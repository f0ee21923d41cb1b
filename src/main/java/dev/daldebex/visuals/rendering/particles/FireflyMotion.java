/*
 * Pure helpers for firefly animation: clamped easing, a brightness pulse, a fade envelope and a
 * bounded drift wave.
 */
package dev.daldebex.visuals.rendering.particles;

public final class FireflyMotion {
    public static double smooth(double value) {
        double t = Math.max(0, Math.min(1, value));
        // Smoothstep: 0 at or below 0, 1 at or above 1, 0.5 at 0.5.
        return t * t * (3 - 2 * t);
    }

    public static double pulse(double age, double phase) {
        double wave = 0.5 + 0.5 * Math.sin(age * 0.045 + phase);
        // Cubing the wave keeps flies mostly dim with brief flashes; the result stays in 0.18..1.
        return 0.18 + 0.82 * wave * wave * wave;
    }

    public static double envelope(double age, double life) {
        // Fades in over 30 ticks and out over the last 50.
        return smooth(age / 30) * smooth((life - age) / 50);
    }

    /** Bounded organic drift; never accumulates into far world coordinates. */
    public static double drift(double time, double phase) {
        return Math.sin(time * 0.023 + phase) * 0.75
                + Math.sin(time * 0.051 + phase * 1.7) * 0.25;
    }

    private FireflyMotion() {}
}
