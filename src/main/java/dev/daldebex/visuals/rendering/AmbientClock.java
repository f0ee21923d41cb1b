/*
 * Sums clamped frame gaps into seconds; reset starts over at zero and forgets the previous
 * timestamp.
 */
package dev.daldebex.visuals.rendering;

/**
 * Convert render timestamps into one pausable animation clock.
 */
public final class AmbientClock {
    private long last = -1;
    private double seconds;

    public double advance(long nanos, boolean paused) {
        // Each step is clamped to 0..0.1 s, so a stall or a backwards timestamp can't jump the
        // animation. Paused frames still update last, which drops the paused gap.
        if (last >= 0 && !paused) seconds += Math.clamp((nanos - last) / 1_000_000_000.0, 0.0, 0.1);
        last = nanos;
        return seconds;
    }

    public double seconds() {
        return seconds;
    }

    public void reset() {
        last = -1;
        seconds = 0.0;
    }
}
