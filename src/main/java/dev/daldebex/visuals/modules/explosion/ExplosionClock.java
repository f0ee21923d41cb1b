/*
 * Accumulates elapsed seconds from nanosecond readings, skipping the first sample, paused
 * intervals and backward jumps.
 */
package dev.daldebex.visuals.modules.explosion;

final class ExplosionClock {
    private long previous = Long.MIN_VALUE;
    private double seconds;

    double sample(long nanos, boolean paused) {
        if (previous == Long.MIN_VALUE || paused) previous = nanos;
        else {
            seconds += Math.max(0, nanos - previous) / 1_000_000_000d;
            previous = nanos;
        }
        return seconds;
    }
}
