/*
 * Plays a sampled click on key presses and, if enabled, mouse clicks, controlled by the
 * "creamykeys" module settings. key and mouse filter the input events, then both call play. play
 * picks a sample, limits how many tracked sounds overlap, and scales pitch and gain by softness.
 */
package dev.daldebex.visuals.audio;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.util.ArrayDeque;
import java.util.Random;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_11908;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

public final class CreamyKeys {
	/**
	 * Sounds started by play, oldest first; these are shared across calls and trimmed before each
	 * new sound.
	 */
	private static final ArrayDeque<class_1109> VOICES = new ArrayDeque<>();
	private static final Random RANDOM = new Random();

	public static void key(long window, int action, class_11908 input) {
		int key = input.comp_4795();
		class_310 client = class_310.method_1551();
		// Action 1 is a key press; -1 is an unknown key.
		if (!VisualsByDaldebex.ready() || window != client.method_22683().method_4490() || !client.method_1569() || action != 1 || key == -1)
			return;
		VisualConfig.ModuleState state = VisualsByDaldebex.config().module("creamykeys");
		if (!state.enabled || state.number("volume") <= 0 || (client.field_1755 != null && !state.flag("menus")) || client.field_1687 == null && !state.flag("menus"))
			return;
		// With movementOnly on, a key passes only if it matches one of these six bindings.
		if (state.flag("movementOnly")
				&& !client.field_1690.field_1894.method_1417(input) && !client.field_1690.field_1881.method_1417(input)
				&& !client.field_1690.field_1913.method_1417(input) && !client.field_1690.field_1849.method_1417(input)
				&& !client.field_1690.field_1903.method_1417(input) && !client.field_1690.field_1832.method_1417(input))
			return;
		play();
	}

	public static void mouse(long window, int action) {
		class_310 client = class_310.method_1551();
		if (!VisualsByDaldebex.ready() || window != client.method_22683().method_4490() || !client.method_1569() || action != 1)
			return;
		VisualConfig.ModuleState state = VisualsByDaldebex.config().module("creamykeys");
		if (!state.enabled || !state.flag("mouseClicks") || state.number("volume") <= 0 || ((client.field_1755 != null || client.field_1687 == null) && !state.flag("menus")))
			return;
		play();
	}

	private static void play() {
		class_310 client = class_310.method_1551();
		VisualConfig.ModuleState state = VisualsByDaldebex.config().module("creamykeys");
		String selected = state.text("sample");
		// Mixed draws 1 to 9 at random; any other name uses its last character as a digit, so
		// "Sample 3" gives 3, and a non-digit is clamped into 1..9 below.
		int index = selected.equals("Mixed")
				? RANDOM.nextInt(9) + 1
				: selected.charAt(selected.length() - 1) - '0';
		class_2960 id = class_2960.method_60655("visualbyaxolbtc", "creamykeys." + Math.clamp(index, 1, 9));
		class_1144 manager = client.method_1483();
		if (manager.method_4869(id) == null)
			return;
		VOICES.removeIf(sound -> !manager.method_4877(sound));
		// Stops the oldest until at most seven remain, so no more than eight are tracked with the
		// new one.
		while (VOICES.size() >= 8)
			manager.method_4870(VOICES.removeFirst());
		double softness = state.number("softness");
		float pitch = (float) (1.0 - softness * 0.08);
		// With volume 1, softness 1 and three tracked sounds, gain is 1 / 1.24 ≈ 0.81 and pitch is
		// 0.92; the divisor stops growing after four sounds.
		float gain = (float) (state.number("volume") / (1.0 + softness * 0.08 * Math.min(4, VOICES.size())));
		class_1109 sound = class_1109.method_4757(class_3414.method_47908(id), pitch, gain);
		manager.method_4873(sound);
		VOICES.addLast(sound);
	}

	private CreamyKeys() {}
}
