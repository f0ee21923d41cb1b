package dev.daldebex.visuals.modules.motion;

/**
 * Smoothing and easing helpers for render-time animation. Rate-based filters avoid framerate-
 * dependent lag; endpoint easings stay in {@code [0, 1]} without overshoot.
 */
public final class Easing {
	public static double apply(String curve, double t) {
		t = Math.max(0, Math.min(1, t));
		return switch (curve) {
			case "Linear" -> t;
			case "Ease Out" -> 1 - Math.pow(1 - t, 3);
			case "Sine" -> 0.5 - 0.5 * Math.cos(Math.PI * t);
			// Ease-in-out; both halves meet at 0.5 when t = 0.5.
			case "Cubic" -> t < 0.5 ? 4 * t * t * t : 1 - Math.pow(-2 * t + 2, 3) / 2;
			case "Quintic" -> t * t * t * (t * (t * 6 - 15) + 10);
			// Unknown curve names fall back to smoothstep.
			default -> t * t * (3 - 2 * t);
		};
	}

	/** Cubic Bezier value at parameter t, with endpoints 0 and 1 and control values a and b. */
	public static double bezier(double t, double a, double b) {
		double u = 1 - t;
		// t is not clamped here, and control values outside [0, 1] can overshoot.
		return 3 * u * u * t * a + 3 * u * t * t * b + t * t * t;
	}

	// Exponential smoothing toward the target; the time step is capped at 0.1 s.
	public static double damp(double value, double target, double speed, double dt) {
		double delta = Math.max(0, Math.min(0.1, dt));
		// The exp factor makes convergence independent of frame rate; e.g. speed 10, dt 0.1 closes
		// 63% of the gap. Negative dt changes nothing.
		return value + (target - value) * (1 - Math.exp(-speed * delta));
	}

	private Easing() {}
}
