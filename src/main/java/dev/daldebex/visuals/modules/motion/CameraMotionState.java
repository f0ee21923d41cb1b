/*
 * Pairs two springs: translation carries the dip and the field-of-view kick, and rotation carries
 * the tilt. A jump pushes each by 0.9 times its setting. A landing scales by impact × 1.4 ×
 * bounce, and the tilt is scaled again by its setting, so bounce 0 gives no landing motion.
 */
package dev.daldebex.visuals.modules.motion;

/** Translation and rotation springs driven by jumps and landings. */
public final class CameraMotionState {
	private final CameraSpring translation = new CameraSpring(), rotation = new CameraSpring();

	public void jump(double dip, double tilt, double fov) {
		translation.impulse(-0.9 * dip, fov); rotation.impulse(-0.9 * tilt, 0);
	}

	public void land(double impact, double bounce, double tilt) {
		translation.impulse(-impact * 1.4 * bounce, 0); rotation.impulse(-impact * 1.4 * bounce * tilt, 0);
	}

	public void advance(double seconds, double stiffness) {
		translation.advance(seconds, stiffness); rotation.advance(seconds, stiffness);
	}

	public double position() { return translation.position(); }
	public double tilt() { return rotation.position(); }
	public double fov() { return translation.fov(); }
	public void clear() { translation.clear(); rotation.clear(); }
}
