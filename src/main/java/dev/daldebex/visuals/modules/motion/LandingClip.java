/*
 * Projects a rectangle, rotated by an angle and scaled by a radius, into a unit-square frame and
 * clips it to that square. The clipped polygon is then exposed through count, u and v. Clipping
 * runs against one edge at a time, writing into scratch and then swapping the two arrays. A
 * quadrilateral clipped by four edges has at most eight vertices, within the twelve the arrays
 * hold.
 */
package dev.daldebex.visuals.modules.motion;

final class LandingClip {
	private double[] points = new double[24], scratch = new double[24];
	int count;

	/**
	 * Valid only for i below count after rectangle has run.
	 */
	double u(int i) {
		return points[i * 2];
	}

	double v(int i) {
		return points[i * 2 + 1];
	}

	void rectangle(double x0, double z0, double x1, double z1, double radius, double angle) {
		final double cosine = Math.cos(angle), sine = Math.sin(angle);
		point(0, x0, z0, radius, cosine, sine);
		point(1, x1, z0, radius, cosine, sine);
		point(2, x1, z1, radius, cosine, sine);
		point(3, x0, z1, radius, cosine, sine);
		count = 4;
		for (int axis = 0; axis < 2; axis++) {
			clip(axis, 0, true);
			clip(axis, 1, false);
		}
	}

	private void point(int i, double x, double z, double radius, double cosine, double sine) {
		// The centre maps to 0.5, and a point at distance radius along the rotated axis maps to 0
		// or 1. With radius 1, angle 0 and x = 1, u is 1.
		points[i * 2] = 0.5 + (x * cosine + z * sine) / (2 * radius);
		points[i * 2 + 1] = 0.5 + (-x * sine + z * cosine) / (2 * radius);
	}

	// Clips the polygon against a single edge of the unit square on the given axis.
	private void clip(int axis, double edge, boolean lower) {
		if (count == 0) return;
		int written = 0, previous = count - 1;
		for (int current = 0; current < count; current++) {
			final double a = points[previous * 2 + axis], b = points[current * 2 + axis];
			final boolean inA = lower ? a >= edge : a <= edge, inB = lower ? b >= edge : b <= edge;
			if (inA != inB) {
				// a and b lie on opposite sides here, so b - a is never zero.
				final double t = (edge - a) / (b - a);
				for (int k = 0; k < 2; k++) {
					scratch[written * 2 + k] = points[previous * 2 + k] + t * (points[current * 2 + k] - points[previous * 2 + k]);
				}
				// The clipped coordinate is set exactly to edge so that rounding cannot leave it
				// just outside.
				scratch[written * 2 + axis] = edge;
				written++;
			}
			if (inB) {
				scratch[written * 2] = points[current * 2];
				scratch[written * 2 + 1] = points[current * 2 + 1];
				written++;
			}
			previous = current;
		}
		// Swapping the arrays reuses both buffers and allocates nothing.
		final double[] swap = points;
		points = scratch;
		scratch = swap;
		count = written;
	}
}
