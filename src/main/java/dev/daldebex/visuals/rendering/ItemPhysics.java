/*
 * Computes a per-frame pose for dropped item entities and draws them with it. update keeps
 * per-entity motion in a weak map: smoothed rotation, last time, landing time and ground flag.
 * From that it picks a floating, landed, tumbling or held rotation plus a bounce or bob lift, and
 * stores a Pose on the render state. When the module is off or in Vanilla mode, it stores null
 * instead. render lifts the item so its rotated bounding box rests on the ground, then draws up to
 * five offset copies for stacks.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.motion.AnimationControls;

import java.util.WeakHashMap;

import net.minecraft.class_10039;
import net.minecraft.class_11659;
import net.minecraft.class_1542;
import net.minecraft.class_238;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4608;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class ItemPhysics {

	/**
	 * Snapshot passed from update to render. Its rotation is a fresh copy, so later smoothing does
	 * not change a stored pose.
	 */
	public record Pose(Quaternionf rotation, float scale, float lift, int copies, double phase) {
	}

	/**
	 * Implemented by the render state so that update can store a Pose on it through a cast.
	 */
	public interface State {
		Pose visuals$getPose();

		void visuals$setPose(Pose pose);
	}

	/**
	 * landing starts at −10 so the bounce and rocking, which only act shortly after a landing,
	 * stay idle until a real one.
	 */
	private static class Motion {
		Quaternionf rotation = new Quaternionf();
		double time, landing = -10.0d, phase;
		boolean ground;
	}

	/**
	 * Cleared on a world change, when the module is off, or when it reaches 2048 entries.
	 */
	private static final WeakHashMap<class_1542, Motion> MOTION = new WeakHashMap<>();
	private static Object world;

	public static boolean enabled() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("itemphysics").enabled;
	}

	/**
	 * In "Vanilla" mode, the setting ("vanillaSpin" or "vanillaBob") that scales the game's own
	 * spin or bob of dropped items; 1 otherwise.
	 */
	public static float vanilla(String key) {
		return AnimationControls.vanillaDrops() ? (float) VisualsByDaldebex.visualModule("itemphysics").number(key) : 1;
	}

	public static void update(class_1542 entity, class_10039 state, float delta) {
		class_310 client = class_310.method_1551();
		if (world != client.field_1687 || !enabled()) {
			MOTION.clear();
			world = client.field_1687;
		}
		((State) state).visuals$setPose(null);
		if (!enabled() || VisualsByDaldebex.visualModule("itemphysics").text("mode").equals("Vanilla"))
			return;
		VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("itemphysics");
		// Seconds computed from the entity's tick age plus the partial tick.
		double time = (entity.field_6012 + delta) * 0.05d;
		boolean ground = entity.method_24828(), water = entity.method_5799() && s.flag("water");
		Motion motion = MOTION.get(entity);
		boolean first = motion == null;
		if (first) {
			if (MOTION.size() >= 2048)
				MOTION.clear();
			motion = new Motion();
			motion.time = time;
			motion.ground = ground;
			MOTION.put(entity, motion);
		}
		// Frame time is clamped to 0..0.1 s so a long gap does not snap the smoothing.
		double dt = Math.clamp(time - motion.time, 0.0d, 0.1d);
		motion.time = time;
		boolean varied = s.flag("random");
		int seed = entity.method_5628();
		double phase = varied ? ItemPhysicsMath.phase(seed) : 0.0d;
		// The landing time is recorded only on the step into ground contact outside water.
		if (ground && !motion.ground && !water)
			motion.landing = time;
		motion.ground = ground;
		class_238 bounds = state.field_55310.method_72173();
		// Models no taller than about 1/16 block count as flat and get turned a quarter turn to
		// lie down.
		boolean flat = bounds.method_17941() <= 0.0626d;
		float pitch = 0.0f, yaw = (float) phase, roll = 0.0f;
		// The first case that matches wins: floating in water, resting aligned, tumbling in the
		// air, or resting unaligned. Airborne items with rotation off stay upright, turned by
		// phase.
		if (water) {
			pitch = (flat ? 1.5707964f : 0.0f) + (float) Math.sin(time * 1.3d + phase) * 0.12f;
			yaw += (float) (time * 0.18d);
			roll = (float) Math.cos(time * 0.9d + phase) * 0.08f;
		} else if (ground && s.flag("align")) {
			pitch = flat ? 1.5707964f : 0.0f;
			double age = time - motion.landing;
			// Rocking lasts one second after landing, with a frequency between 12 and 18 and
			// exponential decay. It is split between pitch and roll by phase.
			if (varied && s.flag("bounce") && age >= 0.0d && age < 1.0d) {
				double rocking = Math.sin(age * (12.0d + ItemPhysicsMath.random(seed, 11) * 6.0d)) *
						Math.exp(-age * 6.0d) * (1.0d - age) * 0.14d * s.number("intensity");
				pitch += (float) (rocking * Math.cos(phase));
				roll = (float) (rocking * Math.sin(phase));
			}
		} else if (s.flag("rotation") && !ground) {
			double t = time * s.number("speed");
			double flutter = varied ? ItemPhysicsMath.flutter(seed, t) : 0.0d;
			pitch = (float) (t * (varied ? ItemPhysicsMath.spin(seed, 0) : 2.3d) + phase + flutter);
			yaw += (float) (t * (varied ? ItemPhysicsMath.spin(seed, 1) : 1.7d));
			roll = (float) (t * (varied ? ItemPhysicsMath.spin(seed, 2) : 1.1d) + phase * 0.7d - flutter * 0.65d);
		} else if (ground && !s.flag("align")) {
			// NaN marks that the current smoothed rotation is kept unchanged.
			pitch = Float.NaN;
		}
		Quaternionf target = Float.isNaN(pitch) ? new Quaternionf(motion.rotation)
				: new Quaternionf().rotationYXZ(yaw, pitch, roll);
		// The first sighting snaps to the target. Otherwise it slerps by 1 − e^(−12·dt); dt 0.05
		// moves about 0.45 of the way.
		if (first || !s.flag("smooth"))
			motion.rotation.set(target);
		else
			motion.rotation.slerp(target, ItemPhysicsMath.blend(dt));
		double lift = ground && s.flag("bounce")
				? ItemPhysicsMath.bounce((time - motion.landing) *
						(varied ? ItemPhysicsMath.bounceRate(seed) : 1.0d),
						s.number("intensity") * (varied ? ItemPhysicsMath.bounceStrength(seed) : 1.0d))
				: 0.0d;
		// In water, a bob between 0.01 and 0.06 replaces the bounce.
		if (water)
			lift = 0.035d + Math.sin(time * 1.8d + phase) * 0.025d;
		((State) state).visuals$setPose(new Pose(new Quaternionf(motion.rotation), (float) s.number("scale"), (float) lift,
				s.flag("stacks") ? Math.min(5, state.field_55311) : 1, phase));
	}

	public static void render(class_10039 state, Pose pose, class_4587 matrices, class_11659 queue) {
		class_238 box = state.field_55310.method_72173();
		// Finds the lowest y among the eight rotated bounding-box corners. Subtracting it, scaled,
		// lifts the item so its lowest point sits 0.012 above the origin.
		float min = Float.POSITIVE_INFINITY;
		Vector3f point = new Vector3f();
		for (int i = 0; i < 8; i++) {
			point.set((float) ((i & 1) == 0 ? box.field_1323 : box.field_1320),
					(float) ((i & 2) == 0 ? box.field_1322 : box.field_1325),
					(float) ((i & 4) == 0 ? box.field_1321 : box.field_1324));
			pose.rotation.transform(point);
			min = Math.min(min, point.y);
		}
		for (int i = 0; i < pose.copies; i++) {
			matrices.method_22903();
			// Copies lie on a spiral: each angle steps by 2.39996 rad, the radius grows with the
			// square root of the index, and each copy sits 0.018 × scale higher.
			double angle = pose.phase + i * 2.39996d;
			double spread = i == 0 ? 0.0d : 0.045d * Math.sqrt(i) * pose.scale;
			matrices.method_22904(Math.cos(angle) * spread,
					0.012d - min * pose.scale + pose.lift + i * 0.018d * pose.scale,
					Math.sin(angle) * spread);
			matrices.method_22907(pose.rotation);
			matrices.method_22905(pose.scale, pose.scale, pose.scale);
			state.field_55310.method_65604(matrices, queue, state.field_61820,
					class_4608.field_21444, state.field_61821);
			matrices.method_22909();
		}
	}

	private ItemPhysics() {
	}
}
