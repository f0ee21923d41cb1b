/*
 * Runs the emote each client tick: start() resets state, then a tick counter times sounds, smoke
 * and the hand and lighter poses from SmokingTimeline until LIFETIME or an interruption stops it.
 * raise and light ease toward per-tick targets and keep their previous values for per-frame
 * interpolation. Started sounds are tracked so stop() can cut them off, and the tick also keeps
 * the toggle binding and the configured key name in sync.
 */
package dev.daldebex.visuals.modules.emote.client;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.modules.emote.SmokingModule;
import dev.daldebex.visuals.modules.emote.SmokingTimeline;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_1044;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_1306;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3675;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

/**
 * Client-side state and per-tick logic of the cigarette emote. Leaving the
 * world, disabling the module or an interrupting action stops the emote.
 */
public final class SmokingClient {
	private static boolean initialized;
	private static boolean active;
	private static int ticks;
	private static float previousRaise;
	private static float raise;
	private static float previousLight;
	private static float light;
	/**
	 * Held only to compare identity with the client's current world, so that a change of world
	 * stops the emote.
	 */
	private static Object world;
	private static class_304 toggle;
	private static String configuredKey = "";
	/**
	 * Sounds this emote started that may still be playing, so that stop() can halt them.
	 */
	private static final List<class_1113> sounds = new ArrayList<>();

	public static int emittedParticles;
	public static int playedSounds;
	public static int renderedHands;
	public static int renderedThirdPerson;

	/**
	 * Also requires the module to be enabled, so renderers hide the props at once when it is
	 * switched off, before the next tick stops the emote.
	 */
	public static boolean active() {
		return active && EmoteConfig.enabled();
	}

	public static boolean lit() {
		return active && ticks >= SmokingTimeline.IGNITION;
	}

	public static int time() {
		return ticks;
	}

	/** Interpolated raise of the smoking hand for the current frame. */
	public static float raise(float delta) {
		// Example: previous 0.2, current 0.6 and delta 0.5 give 0.4.
		return previousRaise + (raise - previousRaise) * delta;
	}

	/** Interpolated lighter-open factor for the current frame. */
	public static float light(float delta) {
		return previousLight + (light - previousLight) * delta;
	}

	/**
	 * Example: 1200 of the 2400 ticks gives 0.5.
	 */
	public static float burn() {
		return Math.min(1F, ticks / (float) SmokingTimeline.LIFETIME);
	}

	public static synchronized void initialize() {
		if (initialized) return;
		initialized = true;
		class_304.class_11900 category = class_304.class_11900.method_74698(SmokingModule.id("emotes"));
		toggle = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.smoking_module.emote", GLFW.GLFW_KEY_H, category));
		ClientTickEvents.END_CLIENT_TICK.register(SmokingClient::tick);
	}

	/** Starts the emote if the local player can currently perform it. */
	public static boolean start() {
		class_310 client = class_310.method_1551();
		// Refuses while a screen or overlay is open, the world studio is active, method_1493 is
		// true, or the player or world is missing or fails a player check; returning false tells
		// callers that nothing started.
		if (!EmoteConfig.enabled() || client.field_1755 != null || client.method_18506() != null
				|| WorldStudio.active()
				|| client.method_1493() || client.field_1724 == null || client.field_1687 == null
				|| !client.field_1724.method_5805() || client.field_1724.method_7325()
				|| client.field_1724.method_5869() || client.field_1724.method_6115()) {
			return false;
		}
		stop(false);
		active = true;
		ticks = 0;
		previousLight = 0F;
		light = 0F;
		previousRaise = 0F;
		raise = 0F;
		world = client.field_1687;
		EmoteProps.update(false, 0F, false);
		sound(SmokingModule.OPEN, .65F);
		return true;
	}

	public static void toggle() {
		if (active) {
			stop(true);
		} else {
			start();
		}
	}

	/** Ends the emote, stops its sounds and optionally plays a closing sound. */
	public static void stop(boolean audible) {
		// Captured before active is cleared, because lit() reads active and ticks and would report
		// false afterwards.
		boolean wasActive = active;
		boolean wasLit = lit();
		active = false;
		ticks = 0;
		previousLight = 0F;
		light = 0F;
		previousRaise = 0F;
		raise = 0F;
		class_310 client = class_310.method_1551();
		for (class_1113 instance : sounds) client.method_1483().method_4870(instance);
		sounds.clear();
		// The closing sound is played after the list is cleared, so it joins the new list; a lit
		// cigarette gets the extinguish sound, an unlit one the lighter close.
		if (audible && wasActive && client.field_1724 != null && client.field_1687 != null) {
			sound(wasLit ? SmokingModule.EXTINGUISH : SmokingModule.CLOSE, .45F);
		}
	}

	private static void tick(class_310 client) {
		if (!VisualsByDaldebex.ready()) {
			if (active) stop(false);
			return;
		}
		VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("cigaremote");
		// A changed config text is applied to the binding, and configuredKey is updated before
		// parsing so an unknown name isn't retried every tick. Otherwise a rebinding made on the
		// binding itself is written back to the config, and the store is marked dirty.
		if (!configuredKey.equals(settings.text("key"))) {
			configuredKey = settings.text("key");
			try {
				toggle.method_1422(class_3675.method_15981(configuredKey));
				class_304.method_1426();
			} catch (IllegalArgumentException ignored) {
				// An unknown key name leaves the current binding unchanged.
			}
		} else if (!toggle.method_1428().equals(configuredKey)) {
			configuredKey = toggle.method_1428();
			settings.values.put("key", configuredKey);
			VisualsByDaldebex.STORE.dirty();
		}
		if (world != client.field_1687) {
			stop(false);
			world = client.field_1687;
		}
		if (!EmoteConfig.enabled()) {
			if (active) stop(false);
			// Presses are drained while the module is disabled, so queued ones don't toggle the
			// emote once it is re-enabled.
			while (toggle.method_1436()) {
				// Drain presses while the module is disabled.
			}
			return;
		}
		while (toggle.method_1436()) {
			if (client.field_1755 == null) toggle();
		}
		if (!active) return;
		// Any of these interruptions, including either of two option bindings being held, ends the
		// emote silently.
		if (client.field_1724 == null || client.field_1687 == null || !client.field_1724.method_5805()
				|| client.field_1724.method_7325() || client.field_1724.method_5869()
				|| client.method_18506() != null || WorldStudio.active() || client.field_1724.method_5681()
				|| client.field_1724.method_6128() || client.field_1724.method_6113()
				|| client.field_1755 != null || client.field_1690.field_1886.method_1434()
				|| client.field_1690.field_1904.method_1434()
				|| client.field_1724.method_6115()) {
			stop(false);
			return;
		}
		// When method_1493 is true, the run stays active but nothing advances, so it resumes where
		// it left off.
		if (client.method_1493()) return;
		// Forget sounds that have finished playing.
		sounds.removeIf(instance -> !client.method_1483().method_4877(instance));
		previousRaise = raise;
		previousLight = light;
		// age is the value before the increment, so the first tick is age 0: the strike plays at
		// 8, ignite and the first draw at 32, and the lighter close at 37.
		int age = ticks++;
		if (age == 8) sound(SmokingModule.STRIKE, .7F);
		if (age == SmokingTimeline.IGNITION) {
			sound(SmokingModule.IGNITE, .5F);
			sound(SmokingModule.DRAW, .38F);
		}
		if (age == SmokingTimeline.IGNITION + 5) sound(SmokingModule.CLOSE, .55F);
		float targetRaise;
		float targetLight;
		if (age < SmokingTimeline.IGNITION) {
			targetRaise = SmokingTimeline.smooth(age / 10F);
			targetLight = SmokingTimeline.smooth((age - 3) / 9F);
		} else {
			int phase = SmokingTimeline.phase(age, false);
			targetRaise = SmokingTimeline.drawPose(phase);
			targetLight = 1F - SmokingTimeline.smooth((age - SmokingTimeline.IGNITION) / 10F);
			// The first draw sound already played at ignition, so phase 0 triggers it again only
			// from age 124 on, then every 92 ticks.
			if (phase == 0 && age > SmokingTimeline.IGNITION) {
				sound(SmokingModule.DRAW, .38F);
			}
			// breath reaches 0 at phase 40 (age 72 in the first cycle), and exhale smoke follows
			// on even ages for the next 24 ticks.
			int breath = phase - SmokingTimeline.DRAW - SmokingTimeline.EXHALE_DELAY;
			if (breath == 0) sound(SmokingModule.EXHALE, .5F);
			if (breath >= 0 && breath < SmokingTimeline.EXHALE_LENGTH && age % 2 == 0) {
				exhale(client, breath);
			}
			if (age % 8 == 0) idleSmoke(client);
		}
		// Each tick closes 48% of the gap for raise and 40% for light; from 0 toward 1, raise
		// reads 0.48 and then 0.73.
		raise += (targetRaise - raise) * .48F;
		light += (targetLight - light) * .4F;
		EmoteProps.update(lit(), burn(), light > .6F);
		if (ticks >= SmokingTimeline.LIFETIME) stop(true);
	}

	private static void sound(class_3414 event, float volume) {
		class_310 client = class_310.method_1551();
		if (client.field_1724 == null || !EmoteConfig.sounds() || EmoteConfig.volume() <= 0) {
			return;
		}
		// Volume is the per-call level times the configured volume, e.g. 0.5 × 0.8 = 0.4; pitch is
		// 0.96 plus up to 0.08 from the player's random source.
		class_1109 instance = new class_1109(
				event.comp_3319(), class_3419.field_15248, volume * (float) EmoteConfig.volume(),
				.96F + client.field_1724.method_59922().method_43057() * .08F,
				client.field_1724.method_59922(), false, 0,
				class_1113.class_1114.field_5478, 0D, 0D, 0D, true);
		client.method_1483().method_4873(instance);
		sounds.add(instance);
		playedSounds++;
	}

	private static void smoke(class_310 client, class_243 pos, class_243 velocity) {
		if (!EmoteConfig.smoke()) return;
		// The custom particle needs the cigarette_smoke sprite from this texture; if the texture
		// isn't an atlas, a built-in particle type is spawned instead, and either way one particle
		// is counted.
		class_1044 texture = client.method_1531()
				.method_4619(class_1059.field_17898);
		if (texture instanceof class_1059 atlas) {
			class_1058 sprite = atlas.method_4608(SmokingModule.id("cigarette_smoke"));
			client.field_1713.method_3058(new CigaretteSmokeParticle(client.field_1687, pos.field_1352,
					pos.field_1351, pos.field_1350, velocity.field_1352, velocity.field_1351,
					velocity.field_1350, sprite));
		} else {
			client.field_1713.method_3056(class_2398.field_11251, pos.field_1352, pos.field_1351,
					pos.field_1350, velocity.field_1352, velocity.field_1351, velocity.field_1350);
		}
		emittedParticles++;
	}

	/** Lets a faint puff rise from the held cigarette. */
	private static void idleSmoke(class_310 client) {
		class_746 player = client.field_1724;
		class_243 look = player.method_5828(1F);
		class_243 right = new class_243(-look.field_1350, 0D, look.field_1352).method_1029();
		int side = player.method_6068() == class_1306.field_6183 ? 1 : -1;
		// The origin follows raise: at 0 it sits 0.22 sideways and 0.5 below method_33571's point,
		// and at 1 it sits 0.02 sideways and 0.15 below, in both cases 0.55 ahead.
		class_243 pos = player.method_33571().method_1019(look.method_1021(.55D))
				.method_1019(right.method_1021((.22D - .2D * raise) * side))
				.method_1031(0D, -.5D + .35D * raise, 0D);
		smoke(client, pos, new class_243(0D, .008D, 0D));
	}

	/** Blows a burst of smoke forward from in front of the player's face. */
	private static void exhale(class_310 client, int breath) {
		class_746 player = client.field_1724;
		class_243 direction = player.method_5828(1F);
		class_243 pos = player.method_33571().method_1019(direction.method_1021(.6D)).method_1031(0D, -.12D, 0D);
		// Speed fades with breath, from 0.075 at breath 0 down to about 0.027 at breath 23.
		double speed = .05D * (1D - breath / (double) SmokingTimeline.EXHALE_LENGTH) + .025D;
		for (int i = 0; i < 3; i++) {
			smoke(client, pos, direction.method_1021(speed).method_1031(
					(player.method_59922().method_43058() - .5D) * .012D, .01D,
					(player.method_59922().method_43058() - .5D) * .012D));
		}
	}
}
