/*
 * Accumulates running time in seconds and skips paused spans; the first sample and the sample
 * after a pause add nothing.
 */
package dev.daldebex.visuals.util;

public final class EffectClock {
    private long previous = Long.MIN_VALUE;
    private boolean wasPaused;
    private double seconds;

    public double sample(long now, boolean paused) {
        if (previous != Long.MIN_VALUE && !paused && !wasPaused) seconds += Math.max(0, now - previous) / 1.0e9;
        previous = now; wasPaused = paused; return seconds;
    }
}
