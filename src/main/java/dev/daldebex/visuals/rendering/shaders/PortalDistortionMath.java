/*
 * Maps the distance to the nearest portal block to a strength between 0 and 1, then eases a
 * per-tick value toward it; both functions are stateless, so the caller keeps the current value
 * and passes it back each tick.
 */
package dev.daldebex.visuals.rendering.shaders;

/** Portal distortion strength from the distance to the nearest portal block. */
public final class PortalDistortionMath {
    /**
     * Smoothstep falloff: 1 at the portal, 0 at or beyond radius, so the no-portal distance
     * (Double.MAX_VALUE) and a radius of 0 both give 0. Example: distance 3 of radius 6 gives 0.5.
     */
    public static double proximity(double distance, double radius) {
        if (radius <= 0) return 0;
        // Distances past the radius clamp to t = 1 and give 0; distance 1.5 of radius 6 gives t =
        // 0.25 and a strength of 0.84375.
        double t = Math.clamp(distance / radius, 0.0, 1.0);
        return 1.0 - t * t * (3.0 - 2.0 * t);
    }

    /**
     * Called once per tick. Smoothing closes 12% of the gap per tick, about 92% in one second;
     * without it the target is taken at once.
     */
    public static double approach(double current, double target, boolean smooth) {
        return smooth ? current + (target - current) * 0.12 : target;
    }

    private PortalDistortionMath() {}
}
