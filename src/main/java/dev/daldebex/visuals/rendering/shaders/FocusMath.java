package dev.daldebex.visuals.rendering.shaders;

/** Focus and circle-of-confusion equations for depth of field. */
public final class FocusMath {
    private FocusMath() {
    }

    /** Frame-rate independent exponential focus movement. */
    public static double approach(double current, double target, double speed, double dt, boolean smooth) {
        target = Math.clamp(target, .1, 512);
        return smooth ? current + (target - current) * (1 - Math.exp(-Math.clamp(speed, .5, 15)
                * Math.clamp(dt, 0, .1))) : target;
    }

    /**
     * Circle of confusion in the range {@code [0,1]}; negative signed defocus is in front of focus.
     */
    public static double coc(double depth, double focus, double range, boolean foreground, boolean background) {
        double delta = depth - focus;
        if (delta < 0 && !foreground || delta >= 0 && !background) {
            return 0;
        }
        // No blur within half the range of focus, and full blur range * 2 further out. Example:
        // range 4 and delta 4 give t .25 and .156. The .01 floor keeps a zero range from dividing
        // by zero.
        double t = Math.clamp((Math.abs(delta) - range * .5) / Math.max(.01, range * 2), 0, 1);
        return t * t * (3 - 2 * t);
    }

    /** Blur tap count for the given quality. */
    public static int samples(String quality) {
        // Any other value gives 16.
        return quality.equals("Low") ? 8 : quality.equals("High") ? 24 : 16;
    }
}
