/*
 * Follows one walker's successive positions and adds up the horizontal distance covered while it
 * stays grounded. Each time that total reaches the spacing, it reports a step and flips between
 * left and right feet. dx and dz keep the unit direction of the last counted move, which the
 * caller uses to orient the print.
 */
package dev.daldebex.visuals.modules.motion;

public final class FootstepTracker {
	private double x;
	private double y;
	private double z;
	private double distance;
	private boolean initialized;
	private boolean grounded;
	private boolean left;
	public double dx;
	public double dz;
	public boolean left() { return left; }

	// Same motion tracking as update(); when a step is emitted, dx/dz are
	// replaced by the body yaw direction so the print faces where the body points.
	public boolean update(double nx, double ny, double nz, boolean ground, boolean excluded, double spacing, double bodyYaw) {
		boolean step = update(nx, ny, nz, ground, excluded, spacing);
		if (step && Double.isFinite(bodyYaw)) {
			// Reducing yaw modulo 360 first keeps the angle small before conversion; the resulting
			// vector points along the body's facing.
			double yaw = Math.toRadians(bodyYaw % 360d);
			dx = -Math.sin(yaw);
			dz = Math.cos(yaw);
		}
		return step;
	}

	public boolean update(double nx, double ny, double nz, boolean ground, boolean excluded, double spacing) {
		double horizontal = nx - x;
		double depth = nz - z;
		double vertical = ny - y;
		double moved = Math.hypot(horizontal, depth);
		// A gap of 2 blocks or more, a vertical change of 0.76 or more, leaving the ground, or an
		// excluded state breaks the walk. Example: a teleport of 5 blocks resets the total and
		// emits nothing.
		boolean continuous = initialized && grounded && ground && !excluded && Double.isFinite(moved) && moved < 2.0 && Math.abs(vertical) < 0.76;
		// The position is stored even on a broken walk, so the next call measures from here.
		x = nx; y = ny; z = nz; initialized = true; grounded = ground && !excluded;
		if (!continuous) { distance = 0; return false; }
		// Moves under 0.002 are ignored so the direction is never derived from a near-zero length.
		if (moved < 0.002) return false;
		dx = horizontal / moved; dz = depth / moved; distance += moved;
		double target = Math.max(0.2, spacing);
		if (distance < target) return false;
		// The remainder carries over: with a target of 0.5 and a total of 0.62, 0.12 counts toward
		// the next step.
		distance %= target;
		left = !left;
		return true;
	}
}
