/*
 * Moves a cover value toward target by at most dt over the freeze time when rising or the thaw
 * time when falling, kept in 0 to 1.
 */
package dev.daldebex.visuals.rendering;

public final class WeatherMath {
    public static double cover(double current, double target, double dt, double freeze, double thaw) {
        var rate = dt / Math.max(0.1D, target > current ? freeze : thaw);
        return Math.max(0D, Math.min(1D, current + Math.max(-rate, Math.min(rate, target - current))));
    }
    private WeatherMath() {}
}
