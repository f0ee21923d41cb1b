/*
 * A schedule alternates between waiting and glitching: tick counts the wait down, starts a glitch
 * of the configured length, and then picks a new wait. amount and phase read the current glitch's
 * age to shape its strength.
 */
package dev.daldebex.visuals.rendering.shaders;

import java.util.Random;

/** Random glitch timing with a smooth attack, hold and decay envelope. */
public final class GlitchSchedule {
    private final Random random;
    /**
     * −1 means no glitch is running.
     */
    private double age = -1;
    private double duration = .45;
    /**
     * −1 means no wait has been chosen yet.
     */
    private double wait = -1;
    private double boost = 1;
    private int pattern;

    public GlitchSchedule(long seed) {
        this.random = new Random(seed);
    }

    public void reset() {
        age = wait = -1;
        boost = 1;
        pattern = 0;
    }

    public void tick(double dt, double frequency, double seconds, boolean randomized) {
        dt = Math.clamp(dt, 0, .1);
        // While a glitch runs, only its age moves, and the next wait is picked when it ends.
        if (age >= 0) {
            age += dt;
            if (age >= duration) {
                age = -1;
                wait = interval(frequency, randomized);
            }
            return;
        }
        if (wait < 0) {
            wait = interval(frequency, randomized);
        }
        if ((wait -= dt) <= 0) {
            duration = Math.clamp(seconds, .15, 1.5);
            age = 0;
            // Without randomizing, the pattern is always 17 and the boost is always 1, so repeats
            // look the same.
            pattern = randomized ? random.nextInt(10_000) : 17;
            boost = randomized && random.nextDouble() < .12 ? 1.35 : 1;
        }
    }

    private double interval(double frequency, boolean randomized) {
        // The wait is 60 / frequency seconds, with frequency clamped to 1..30 per minute. For
        // example, frequency 6 gives 10 s, or 7 to 13 s when randomized.
        return 60 / Math.clamp(frequency, 1, 30) * (randomized ? .7 + random.nextDouble() * .6 : 1);
    }

    /** Envelope amplitude, looking ahead by {@code fraction} seconds (at most 0.05). */
    public double amount(double fraction) {
        if (age < 0) {
            return 0;
        }
        // With duration .45 and age .09, t is .2. Then rise = smooth(.8) = .896 and fall =
        // smooth(2) = 1, so the amount is .896.
        double t = Math.clamp((age + Math.clamp(fraction, 0, .05)) / duration, 0, 1);
        double rise = smooth(t / .25);
        double fall = smooth((1 - t) / .4);
        return rise * fall * boost;
    }

    private double smooth(double t) {
        t = Math.clamp(t, 0, 1);
        return t * t * (3 - 2 * t);
    }

    /**
     * Unlike amount, the look-ahead fraction is not clamped here.
     */
    public double phase(double fraction) {
        return age < 0 ? 0 : Math.clamp((age + fraction) / duration, 0, 1);
    }

    public int pattern() {
        return pattern;
    }
}
