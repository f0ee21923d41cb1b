package dev.daldebex.visuals.modules.cosmetics;

/** Closed-form wing spring, stable at any frame time. */
public final class AngelWingPose {

    /**
     * Eases exponentially toward target. It only narrows the gap and never overshoots. Negative
     * elapsed counts as zero.
     */
    public static double advance(double current, double target, double elapsed, double speed) {
        return target + (current - target) * Math.exp(-Math.max(0.0, elapsed) * 8.0 * speed);
    }

    private AngelWingPose() {
    }
}
