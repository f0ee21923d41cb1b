/*
 * Two clamped easing curves that turn elapsed time or age into a 0..1 weight.
 */
package dev.daldebex.visuals.hud.lyrics;

/** Timing curves shared by lyric words and phrases. */
public final class LyricStyle {
    /** 0 before the start, easing out to 1 over the first 240 ms. */
    public static double entrance(long elapsed) {
        // Cubic ease-out. At 120 ms t is 0.5 and the result is 0.875; a negative elapsed time
        // clamps to 0.
        double t = Math.clamp(elapsed / 240.0, 0, 1);
        return 1 - Math.pow(1 - t, 3);
    }

    /**
     * 1 at retirement, falling to 0 at the end of the lifetime. It falls slowly at first, so an old
     * phrase stays readable for a while.
     */
    public static double decay(double age, double lifetime) {
        double t = Math.clamp(age / lifetime, 0, 1);
        // At half the lifetime this gives 0.75, so most of the fall comes late.
        return 1 - t * t;
    }

    private LyricStyle() {
    }
}
