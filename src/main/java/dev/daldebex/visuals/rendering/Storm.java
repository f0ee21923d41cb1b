/*
 * Drives a client-side storm effect each tick. On a world change it resets its state, then counts
 * down to random lightning strikes and feeds the "storm" module settings into a StormEnvelope.
 * When the envelope reports thunder, it plays a sound at the camera. The flash and darkness values
 * from before each envelope tick are kept so darkness() and flash() can interpolate by the
 * partial-tick delta, and skyColor uses both to dim and whiten a packed colour. A fixed
 * precipitation ModuleState is handed out to callers, and only its wind entry changes per tick.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.util.Random;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class Storm {
	/**
	 * Single static envelope, so all smoothed storm state is shared client-wide and is reset
	 * whenever the world object changes.
	 */
	private static final StormEnvelope ENVELOPE = new StormEnvelope();
	private static final VisualConfig.ModuleState PRECIPITATION = precipitationProfile();
	private static final Random RANDOM = new Random();
	/**
	 * World seen by the last tick, compared by identity; running(candidate) only accepts this same
	 * object.
	 */
	private static Object world;
	/**
	 * Ticks left until the next strike; it restarts at 100 on a world change or while disabled.
	 */
	private static int nextStrike = 100;
	private static float previousFlash;
	private static float previousDarkness;

	private static VisualConfig.ModuleState precipitationProfile() {
		var state = new VisualConfig.ModuleState();
		state.values.put("weather", "Storm");
		state.values.put("intensity", 1D);
		state.values.put("radius", 18D);
		state.values.put("density", .85);
		state.values.put("wind", 0D);
		state.values.put("splashes", true);
		return state;
	}

	public static void tick(class_310 client) {
		// Runs before the null checks, so switching to no world also resets, and nextStrike is
		// only restored here or while disabled.
		if (world != client.field_1687) {
			ENVELOPE.reset();
			previousDarkness = 0;
			previousFlash = 0;
			nextStrike = 100;
			world = client.field_1687;
		}
		// Outside the required dimension, the envelope is reset every tick, so running() stays
		// false and the sky is untouched.
		if (client.field_1687 == null || client.field_1724 == null || !VisualsByDaldebex.ready() || !client.field_1687.method_27983().equals(class_1937.field_25179)) {
			ENVELOPE.reset();
			previousDarkness = 0;
			previousFlash = 0;
			return;
		}
		if (client.method_1493()) return;
		var module = VisualsByDaldebex.visualModule("storm");
		var enabled = module.enabled;
		// The countdown only decrements while enabled; from 1 it drops to 0 and fires a strike
		// this tick.
		var strike = enabled && --nextStrike <= 0;
		// nextInt(241) yields 0..240, so the next strike falls 140 to 380 ticks later.
		if (strike) nextStrike = 140 + RANDOM.nextInt(241);
		if (!enabled) nextStrike = 100;
		// Captured before the envelope advances, so the interpolation goes from last tick's value
		// to this tick's value.
		previousFlash = ENVELOPE.flash();
		previousDarkness = ENVELOPE.darkness();
		// The thunder delay offered is 12..40 ticks; the envelope ignores it while a delay is
		// already pending.
		var audible = ENVELOPE.tick(enabled, module.number("intensity"), module.number("darkness"), module.flag("lightning"), module.flag("thunder"), strike, 12 + RANDOM.nextInt(29));
		PRECIPITATION.values.put("wind", enabled && module.flag("wind") ? 1.25 : 0D);
		if (audible) {
			class_243 camera = client.field_1773.method_19418().method_71156();
			var outdoors = client.field_1687.method_8311(class_2338.method_49638(camera));
			// Volume is .8 when method_8311 holds at the camera block and .32 otherwise; pitch is
			// .85 to 1.0.
			client.field_1687.method_8486(camera.field_1352, camera.field_1351, camera.field_1350, class_3417.field_14865, class_3419.field_15252, outdoors ? .8F : .32F, .85F + RANDOM.nextFloat() * .15F, false);
		}
	}

	public static boolean running(class_1937 candidate) {
		return candidate != null && candidate == world && candidate == class_310.method_1551().field_1687 && candidate.method_27983().equals(class_1937.field_25179) && ENVELOPE.running();
	}

	public static boolean running() {
		return running(class_310.method_1551().field_1687);
	}

	public static VisualConfig.ModuleState precipitation() {
		return PRECIPITATION;
	}

	public static float rain() {
		return ENVELOPE.rain();
	}

	public static float darkness() {
		if (!running()) return 0;
		var delta = class_310.method_1551().method_61966().method_60637(false);
		// Linear blend, for example previous .2, current .3 and delta .5 give .25; delta is
		// clamped so it never overshoots.
		return previousDarkness + (ENVELOPE.darkness() - previousDarkness) * Math.clamp(delta, 0F, 1F);
	}

	public static float flash() {
		// Returns 0 once the module or its lightning flag is off, even while the envelope is still
		// fading.
		if (!running() || !VisualsByDaldebex.visualModule("storm").enabled || !VisualsByDaldebex.visualModule("storm").flag("lightning")) return 0;
		var delta = class_310.method_1551().method_61966().method_60637(false);
		return previousFlash + (ENVELOPE.flash() - previousFlash) * Math.clamp(delta, 0F, 1F);
	}

	public static int skyColor(int original) {
		if (!running()) return original;
		// Scaled by .78, so full darkness still keeps 22% of each channel.
		var dark = darkness() * .78D;
		var flash = (double) flash();
		var out = original & 0xff000000;
		for (var shift = 0; shift <= 16; shift += 8) {
			// Shifts 0, 8 and 16 give blue, green and red, flashed toward 245, 223 and 211; for
			// example blue 100 with darkness .5 becomes 61, and a .7 flash gives 189. Alpha is
			// copied from the original.
			var channel = ((original >>> shift) & 0xff) * (1D - dark);
			var light = shift == 16 ? 211 : shift == 8 ? 223 : 245;
			out |= (int) Math.clamp(channel * (1D - flash) + light * flash, 0D, 255D) << shift;
		}
		return out;
	}

	private Storm() {
	}
}
