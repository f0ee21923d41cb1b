package dev.daldebex.visuals.modules.motion;

/** Damped spring with a decaying field-of-view kick, integrated in small fixed steps. */
public final class CameraSpring {
	private double position, velocity, fov;

	/** Adds velocity and a field-of-view kick, capped at 30. */
	public void impulse(double force, double kick) {
		velocity += force; fov = Math.min(30, fov + kick);
	}

	public void advance(double seconds, double stiffness) {
		// At most 0.1 s is simulated per call, in steps of at most 1/240 s, so a stall cannot
		// destabilise the spring.
		double remaining = Math.clamp(seconds, 0, 0.1);
		while (remaining > 0) {
			double dt = Math.min(remaining, 1 / 240d);
			remaining -= dt;
			// Velocity is updated before position; stiffness is clamped to [0.2, 3].
			velocity += (-90 * Math.clamp(stiffness, 0.2, 3) * position - 11 * velocity) * dt;
			position += velocity * dt;
			// Exponential decay plus 0.5 per second linear drop lets the kick reach exactly 0.
			fov = Math.max(0, fov * Math.exp(-6 * dt) - 0.5 * dt);
		}
	}

	public double position() { return position; }
	public double fov() { return fov; }
	public void clear() { position = velocity = fov = 0; }
}
