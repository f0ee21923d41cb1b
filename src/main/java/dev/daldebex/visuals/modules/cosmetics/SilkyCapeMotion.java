/*
 * Pure math for the silk cape. It gives the fold depth and sideways sway at a point, both scaled
 * by v² so the top edge (v = 0) stays still. It also gives an exponential blend factor for easing
 * the cape pose.
 */
package dev.daldebex.visuals.modules.cosmetics;

public final class SilkyCapeMotion {
    public static double depth(double u, double v, double t, double intensity) {
        double envelope = v * v;
        double mainFold = .065 * Math.sin(t * 1.8 - v * 4.4 + u * 1.7);
        double trailingFold = .016 * Math.sin(t * 2.6 - v * 7.0 - u * 4.0);
        double sideShear = .016 * Math.sin(u * Math.PI * 4.0 + t * .7 - v * 2.0);
        return envelope * intensity * (mainFold + trailingFold + sideShear);
    }

    public static double sway(double v, double t, double intensity) {
        return Math.sin(t * 1.6 - v * 3.2) * v * v * .025 * intensity;
    }

    public static double smoothing(double deltaSeconds, double sharpness) {
        // Sharpness 0.5 gives 0.103 s, and a 0.05 s step then blends 1 - e^-0.485 ≈ 0.38. Steps
        // longer than 0.1 s count as 0.1 s.
        double fullResponseSeconds = .018 + Math.clamp(sharpness, 0, 1) * .17;
        return 1 - Math.exp(-Math.clamp(deltaSeconds, 0, .1) / fullResponseSeconds);
    }

    private SilkyCapeMotion() {
    }
}
