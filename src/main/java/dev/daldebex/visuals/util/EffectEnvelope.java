/*
 * Smoothstep envelope: fade rises over progress 0 to attack, falls over release to 1, and is zero
 * outside the open range (0, 1).
 */
package dev.daldebex.visuals.util;

public final class EffectEnvelope {
    public static double smooth(double x) {
        double t = Double.isFinite(x) ? Math.clamp(x, 0, 1) : 0;
        return t * t * (3 - 2 * t);
    }

    public static double fade(double progress, double attack, double release) {
        if (!Double.isFinite(progress) || progress <= 0 || progress >= 1) return 0;
        attack = Math.clamp(attack, .001, .49); release = Math.clamp(release, attack, .99);
        // Progress .5 with attack .2 and release .8 gives 1 × (1 − 0) = 1.
        return smooth(progress / attack) * (1 - smooth((progress - release) / (1 - release)));
    }

    private EffectEnvelope() {}
}
