package dev.daldebex.visuals.gui.screens;

/** Shared timing rules for the polished in-menu effect previews. */
public final class EffectPreviewTiming {
    /**
     * Still or invalid input gives a fixed 0.4. Otherwise each loop adds a 0.45 s pause where the
     * result exceeds 1. For example, seconds 1.0 and duration 0.5 give 0.05 / 0.5 = 0.1.
     */
    public static double progress(double seconds, double duration, boolean animation) {
        if (!animation) return .4;
        if (!Double.isFinite(seconds) || !Double.isFinite(duration) || duration <= 0) return .4;
        return (seconds % (duration + .45)) / duration;
    }

    private EffectPreviewTiming() {
    }
}
