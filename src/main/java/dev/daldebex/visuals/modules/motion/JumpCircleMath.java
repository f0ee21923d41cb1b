/*
 * Helpers for the jump-circle effect: take-off and landing tests, and a clamped progress that
 * drives an easing radius and a fade.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.util.EffectEnvelope;

final class JumpCircleMath {
    private JumpCircleMath() {
    }

    static boolean tookOff(double targetGroundDistance) {
        return targetGroundDistance > 0.05D && targetGroundDistance < 2.0D;
    }

    static boolean landed(boolean previousGrounded, boolean grounded, int airTicks, boolean excluded) {
        return !previousGrounded && grounded && airTicks >= 2 && !excluded;
    }

    static double progress(double ageTicks, double durationTicks, double speed) {
        // The max keeps a zero duration from dividing by zero; age 10, speed 1, duration 20 gives
        // 0.5.
        return Math.clamp(ageTicks * speed / Math.max(0.05D, durationTicks), 0.0D, 1.0D);
    }

    static double radius(double progress) {
        // Progress 0.5 gives travel 0.875 and a radius of 0.89.
        double travel = 1.0D - Math.pow(1.0D - progress, 3.0D);
        return 0.12D + 0.88D * travel;
    }

    static double fade(double progress) {
        return EffectEnvelope.fade(progress, 0.08D, 0.10D);
    }
}
