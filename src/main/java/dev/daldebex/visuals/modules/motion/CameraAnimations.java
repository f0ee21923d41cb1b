/*
 * Adds jump and landing motion to the camera. A client-tick hook watches the player's ground state
 * and vertical speed and pushes impulses into a shared spring state. frame advances that state by
 * real elapsed time, and apply and fov read it back. A new world or player, or the module turning
 * off, clears the state. The next tick then only records fresh readings, so a reset never fires a
 * jump or landing.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

import org.joml.AxisAngle4f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class CameraAnimations {
	private static final CameraMotionState SPRING = new CameraMotionState();
	/**
	 * These are compared by reference to notice a change of world or player.
	 */
	private static Object world, player;
	private static boolean grounded, seeded;
	private static double lastVy;
	private static long previous;
	/**
	 * This flips on every jump, so the roll alternates sides.
	 */
	private static int direction = 1;

	public static void init() {
		ClientTickEvents.END_CLIENT_TICK.register(client -> tick());
	}

	private static boolean active() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("cameraanimations");
	}

	public static void tick() {
		ImportedHitColor.tick();
		class_310 client = class_310.method_1551();
		if (world != client.field_1687 || player != client.field_1724 || !active()) { clear(); world = client.field_1687; player = client.field_1724; }
		if (client.field_1724 == null || !active()) return;
		boolean ground = client.field_1724.method_24828();
		double vy = client.field_1724.method_18798().field_1351;
		if (!seeded) { grounded = ground; lastVy = vy; seeded = true; return; }
		if (grounded && !ground && vy > 0.2) {
			SPRING.jump(value("jumpDip", 0), value("jumpTilt", 0), value("jumpFov", 0));
			direction = -direction;
		}
		// The landing impact uses the previous tick's vertical speed, which is why it runs before
		// lastVy is overwritten. For example, -0.6 gives (0.6 − 0.1) × 1.6 = 0.8. The impact is 0
		// when the fall is slower than 0.1 and is capped at 1.5.
		if (!grounded && ground) SPRING.land(Math.min(1.5, Math.max(0, -lastVy - 0.1) * 1.6), value("landBounce", 0), value("jumpTilt", 0));
		grounded = ground; lastVy = vy;
	}

	public static void frame() {
		if (!active()) { clear(); return; }
		long now = System.nanoTime();
		// After a clear, the first frame uses dt 0, so the spring is not advanced by stale time.
		double dt = previous == 0 ? 0 : (now - previous) / 1_000_000_000d;
		// The timestamp is stored before this early return, so a skipped stretch is not replayed
		// once frames resume.
		previous = now; if (class_310.method_1551().method_1493()) return;
		SPRING.advance(dt, value("spring", 1));
	}

	public static double value(String key, double fallback) {
		return AnimationControls.number("cameraanimations", key, fallback);
	}

	public static boolean steady() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("lens") && VisualsByDaldebex.config().module("lens").flag("steady");
	}

	public static void apply(class_4587 matrices) {
		class_310 client = class_310.method_1551();
		if (!active() || steady() || !client.field_1690.method_31044().method_31034()) return;
		double dip = SPRING.position();
		// A dip of 1 shifts the view by 0.12. Tilt rolls by 6 degrees per unit about Z in the
		// alternating direction and pitches by 3 about X.
		matrices.method_22904(0, dip * 0.12, 0);
		matrices.method_22907(class_7833.field_40718.rotationDegrees((float) (SPRING.tilt() * 6 * direction)));
		matrices.method_22907(class_7833.field_40714.rotationDegrees((float) (SPRING.tilt() * 3)));
	}

	/**
	 * Scales what the game's hurt tilt or view bob added to the view since {@code before} by the
	 * setting: 0 removes it, 1 keeps it, 2 doubles it.
	 */
	public static void scale(class_4587 matrices, Matrix4f before, String key) {
		float amount = (float) value(key, 1);
		if (amount == 1) return;
		Matrix4f view = matrices.method_23760().method_23761();
		// added is what was applied after before, so before × added equals the current view.
		// Amount 0 restores before, and 2 doubles both the angle and the shift.
		Matrix4f added = before.invert(new Matrix4f()).mul(view);
		// The angle of the added turn and its shift are scaled, so the view keeps its zoom.
		AxisAngle4f turn = added.getRotation(new AxisAngle4f());
		turn.angle *= amount;
		view.set(before).translate(added.getTranslation(new Vector3f()).mul(amount)).rotate(turn);
	}

	public static float fov() { return active() ? (float) SPRING.fov() : 0; }
	private static void clear() { SPRING.clear(); seeded = false; previous = 0; lastVy = 0; }
	private CameraAnimations() {}
}
