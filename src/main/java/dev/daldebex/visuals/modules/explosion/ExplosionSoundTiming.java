/*
 * Decides whether the shockwave sound is on, admits a new voice only if fewer than 4 are playing
 * and about 0.1 s has passed, and derives pitch from blast duration.
 */
package dev.daldebex.visuals.modules.explosion;

import dev.daldebex.visuals.config.VisualConfig;

final class ExplosionSoundTiming {
    static final double DURATION = 3.591;

    static boolean replacesVanilla(VisualConfig.ModuleState settings) {
        return settings.enabled && settings.flag("sound");
    }

    static boolean admit(double now, double lastStart, int activeVoices) {
        return activeVoices < 4 && now - lastStart >= 0.099999999;
    }

    /**
     * Pitch is sqrt(1.15/duration) clamped to 0.75 to 1.5: duration 1.15 gives 1.0, and anything
     * at or below about 0.51 gives 1.5.
     */
    static float pitch(double localDuration) {
        return (float) Math.clamp(Math.sqrt(1.15 / Math.max(.01, localDuration)), .75, 1.5);
    }

    private ExplosionSoundTiming() {}
}
