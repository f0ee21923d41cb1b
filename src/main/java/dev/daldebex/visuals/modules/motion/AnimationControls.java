/*
 * Reads per-module settings with fallbacks and poses a sword for the old blocking look. number and
 * flag return the caller's fallback when the mod is not ready, the module is missing or disabled,
 * or the key is absent. This means a disabled module yields neutral values, not its stored ones.
 * hand, equip and block all read their settings through these two.
 */
package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_3489;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_7833;
import net.minecraft.class_811;

/** Shared setting readers for the animation modules. */
public final class AnimationControls {
	public static double number(String module, String key, double fallback) {
		if (!VisualsByDaldebex.ready()) return fallback;
		VisualConfig.ModuleState state = VisualsByDaldebex.config().module(module);
		return state == null || !state.enabled || !state.values.containsKey(key) ? fallback : state.number(key);
	}

	public static boolean flag(String module, String key, boolean fallback) {
		if (!VisualsByDaldebex.ready()) return fallback;
		VisualConfig.ModuleState state = VisualsByDaldebex.config().module(module);
		return state == null || !state.enabled || !state.values.containsKey(key) ? fallback : state.flag(key);
	}

	/**
	 * The fallback is 1, so a disabled hand module leaves any multiplied transform unchanged.
	 */
	public static float hand(String key) {
		return (float) number("handanimations", key, 1);
	}

	/**
	 * The flag falls back to true, so the value passes through scaled by depth. For example, 0.4
	 * with depth 0.5 gives 0.2. Turning equip off returns 0.
	 */
	public static float equip(float value) {
		return flag("handanimations", "equip", true) ? value * hand("depth") : 0;
	}

	public static boolean vanillaDrops() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("itemphysics") && VisualsByDaldebex.config().module("itemphysics").text("mode").equals("Vanilla");
	}

	/** Turns a sword into the old blocking pose while a shield is in use, on the main-arm side only. */
	public static void block(class_4587 matrices, class_1799 stack, class_811 context) {
		class_746 player = class_310.method_1551().field_1724;
		// The matrices stay untouched unless the setting is on, the player is using an item in the
		// checked hand, that item matches the checked one, and the rendered stack carries the
		// checked tag.
		if (player == null || !flag("handanimations", "oldBlock", false) || !player.method_6115() || player.method_6058() != class_1268.field_5810 ||
			!player.method_6030().method_31574(class_1802.field_8255) || !stack.method_31573(class_3489.field_42611)) return;
		boolean right = context == class_811.field_4322;
		if (context != class_811.field_4321 && !right) return;
		// Of the two contexts allowed above, the pose applies only on the side that matches the
		// player's main arm; sign then mirrors the shift and two of the rotations.
		if (right != (player.method_6068() == class_1306.field_6183)) return;
		int sign = right ? 1 : -1;
		matrices.method_46416(sign * -0.14142136F, 0.08F, 0.14142136F);
		matrices.method_22907(class_7833.field_40714.rotationDegrees(-102.25F));
		matrices.method_22907(class_7833.field_40716.rotationDegrees(sign * 13.365F));
		matrices.method_22907(class_7833.field_40718.rotationDegrees(sign * 78.05F));
	}

	private AnimationControls() {}
}
