/*
 * Gives x, y, z offsets after time t for a phase; each axis subtracts its t=0 value, so paths
 * start at zero.
 */
package dev.daldebex.visuals.rendering;

public final class PetalMotion {
    public static double x(double t, double phase) { return .7 * (Math.sin(t*.65+phase)-Math.sin(phase)) + .08*t; }
    public static double y(double t, double phase) { return -.17*t + .035*(Math.sin(t*1.3+phase)-Math.sin(phase)); }
    public static double z(double t, double phase) { return .5 * (Math.cos(t*.43+phase)-Math.cos(phase)); }
    private PetalMotion() {}
}
