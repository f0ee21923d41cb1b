/*
 * Plays a configured cue for six GUI events under the "sounds" module. play limits how often each
 * event can repeat, builds the sound id from the event and the option's last character, and tracks
 * the started sound. tick stops or drops tracked voices. play calls tick before each new sound, so
 * voices and last are shared by both.
 */
package dev.daldebex.visuals.audio;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_156;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3414;

public final class CustomGuiSounds {
	private record Voice(class_1109 sound, long started) {}

	private static final ArrayDeque<Voice> voices = new ArrayDeque<>();
	private static final Map<String, Long> last = new HashMap<>();

	public static void play(String event) {
		if (!VisualsByDaldebex.ready() || !Set.of("open", "close", "page", "hover", "enable", "disable").contains(event)) return;
		VisualConfig.ModuleState module = VisualsByDaldebex.config().module("sounds");
		if (!module.enabled || module.number("volume") <= 0) return;
		String selected = module.text(event);
		if (selected.equals("Off") || selected.isEmpty()) return;
		long now = class_156.method_658();
		// An event with no earlier entry compares against -1000, so its first play passes; after
		// that, hover needs a gap of 110 and other events need 45, in method_658 units.
		if (now - last.getOrDefault(event, -1000L) < (event.equals("hover") ? 110 : 45)) return;
		// Only the last character picks the cue: option "Soft 2" for event page gives
		// custom.page2.
		String cue = selected.substring(selected.length() - 1);
		class_2960 id = class_2960.method_60655("visualbyaxolbtc", "custom." + event + cue);
		class_1144 manager = class_310.method_1551().method_1483();
		if (manager.method_4869(id) == null) return;
		tick();
		while (voices.size() >= 6) manager.method_4870(voices.removeFirst().sound());
		class_1109 sound = class_1109.method_4757(class_3414.method_47908(id), 1.0f, (float) Math.clamp(module.number("volume"), 0.0, 1.0));
		manager.method_4873(sound);
		voices.add(new Voice(sound, now));
		last.put(event, now);
	}

	/** Stops tracked UI voices after ten seconds or when the module is off, and drops voices that have finished. */
	public static void tick() {
		if (!VisualsByDaldebex.ready()) return;
		class_1144 manager = class_310.method_1551().method_1483();
		VisualConfig.ModuleState module = VisualsByDaldebex.config().module("sounds");
		long now = class_156.method_658();
		voices.removeIf(voice -> {
			if (!module.enabled || module.number("volume") <= 0 || now - voice.started() > 10_000) {
				manager.method_4870(voice.sound());
				return true;
			}
			return now - voice.started() > 500 && !manager.method_4877(voice.sound());
		});
	}

	private CustomGuiSounds() {}
}
