package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.config.VisualConfig;

public final class FovTarget {
	public static double choose(VisualConfig.ModuleState module, boolean sprinting, boolean speed, boolean using) {
		double value = using ? module.number("use") : speed ? module.number("speed") : sprinting ? module.number("sprint") : module.number("static");
		// A player using an item outranks the speed effect, which outranks sprinting; the result
		// is clamped to 30–150.
		return Math.clamp(value, 30, 150);
	}
	private FovTarget() {}
}
