/*
 * Stateless helpers for SmartWaypoints: converting coordinates between dimensions, filtering
 * waypoints, and easing the arrow angle.
 */
package dev.daldebex.visuals.modules.waypoints;

public final class WaypointMath {
    public static double scaled(double coordinate, double from, double to) {
        if (!Double.isFinite(to) || to <= 0) throw new IllegalArgumentException("Invalid dimension scale");
        return coordinate * from / to;
    }
    public static boolean visible(Waypoint point, String current, boolean shared) {
        return point.enabled() && (shared || point.dimension().equals(current));
    }
    public static double distance(double x, double y, double z, double viewX, double viewY, double viewZ) {
        return Math.sqrt((x - viewX) * (x - viewX) + (y - viewY) * (y - viewY) + (z - viewZ) * (z - viewZ));
    }
    public static double smoothAngle(double current, double target, double seconds) {
        double delta = Math.atan2(Math.sin(target - current), Math.cos(target - current));
        // delta is the shortest signed turn. The step fraction is 1-e^(-12s) with s capped at 0.1,
        // so a 50 ms gap covers about 45% of the remaining turn (1-e^-0.6 ≈ 0.45).
        return current + delta * (1 - Math.exp(-12 * Math.clamp(seconds, 0, .1)));
    }
    private WaypointMath() {}
}
