/*
 * Tracks one swing's progress from 0 toward 1 as frame time advances, and holds at most one queued
 * repeat, because a second persistent trigger during a swing sets the same flag again.
 */
package dev.daldebex.visuals.modules.motion;

public final class SwingTimeline {
    private double phase; private boolean active, queued;

    public void trigger(boolean persistent) {
        if (active && persistent) queued = true;
        else { phase = 0.0; active = true; queued = false; }
    }

    public double advance(double delta, double seconds, double speed) {
        if (!active) return 0.0;
        phase += Math.max(0.0, delta) * Math.clamp(speed, 0.2, 5.0) / Math.max(0.03, seconds);
        if (phase >= 1.0) {
            if (!queued) { clear(); return 0.0; }
            // The overshoot carries into the repeat, capped below 1 so that a single call never
            // completes two swings.
            phase = Math.min(phase - 1.0, 0.99); queued = false;
        }
        return phase;
    }

    public boolean active() { return active; }
    public void clear() { phase = 0.0; active = false; queued = false; }
}
