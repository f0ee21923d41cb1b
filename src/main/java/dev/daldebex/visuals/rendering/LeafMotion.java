/*
 * Offsets from a leaf's start point over time. Each axis is 0 at t 0, x drifts by 0.16 per unit of
 * t and y falls by 0.23.
 */
package dev.daldebex.visuals.rendering;

public final class LeafMotion {
	public static double x(double t, double phase) { return 0.65 * (Math.sin(t * 0.7 + phase) - Math.sin(phase)) + 0.16 * t; }

	public static double y(double t, double phase) { return -0.23 * t + 0.06 * (Math.sin(t * 1.4 + phase) - Math.sin(phase)); }

	public static double z(double t, double phase) { return 0.48 * (Math.cos(t * 0.53 + phase) - Math.cos(phase)); }

	private LeafMotion() {}
}
