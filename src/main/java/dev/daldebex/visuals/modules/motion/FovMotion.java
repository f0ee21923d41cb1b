/*
 * Computes the field of view each frame while the custom FOV module is on. It picks a target from
 * the player's state and eases from the previous value toward it over real time. It then adds, as
 * a separately damped part, how far the game's own FOV differs from the base FOV option. Progress
 * lives in static fields between calls.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.minecraft.class_1294;
import net.minecraft.class_310;

public final class FovMotion {
	private static double current = 70, from = 70, target = 70, transition, dynamic;
	private static long frame;
	private static boolean active;

	public static float resolve(float original, boolean enabled) {
		class_310 client = class_310.method_1551();
		VisualConfig.ModuleState module = VisualsByDaldebex.config().module("customfov");
		// Turning the module off resets state, so the next activation starts from the game's
		// value.
		if (!module.enabled || client.field_1724 == null) { active = false; frame = 0; dynamic = 0; return original; }
		if (!enabled) return original;

		long now = System.nanoTime();
		// The first frame gets dt 0, and later gaps are capped at 0.1 s.
		double dt = frame == 0 ? 0 : Math.min(0.1, (now - frame) / 1_000_000_000d);
		frame = now;
		double desired = FovTarget.choose(module, client.field_1724.method_5624(), client.field_1724.method_6059(class_1294.field_5904), client.field_1724.method_6115());
		if (!active) { from = target = current = original; active = true; }
		// Only changes above 0.05 restart the transition, from the current eased value, so the
		// view never jumps.
		if (Math.abs(desired - target) > 0.05) { from = current; target = desired; transition = 0; }
		// Example: transitionSpeed 2 completes a transition in 0.5 s.
		transition = Math.min(1, transition + dt * module.number("transitionSpeed"));
		current = module.flag("smooth") ? from + (target - from) * Easing.apply(module.text("easing"), transition) : target;
		// The game's FOV minus the option value isolates its own adjustments.
		double baseline = module.flag("disableDynamic") ? 0 : original - client.field_1690.method_41808().method_41753();
		dynamic = module.flag("smooth") ? Easing.damp(dynamic, baseline, module.number("transitionSpeed") * 3d, dt) : baseline;
		return (float) Math.clamp(current + dynamic, 30, 150);
	}

	private FovMotion() {}
}
