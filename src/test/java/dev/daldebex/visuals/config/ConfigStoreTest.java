/*
 * Exercises ConfigStore against a fresh temp folder for each test. It covers named profiles kept
 * on disk, share text export and import, local configs scoped to one module, quick presets with a
 * single undo, and parse repairing damaged JSON. Every store comes from store(), so two calls act
 * as two sessions over the same files.
 */
package dev.daldebex.visuals.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigStoreTest {
	/**
	 * JUnit gives each test its own empty folder, so no profile or local config leaks between
	 * tests.
	 */
	@TempDir Path dir;

	/**
	 * Built and loaded over the same subfolder each time; calling it twice in one test acts like a
	 * restart of the game.
	 */
	private ConfigStore store() {
		ConfigStore store = new ConfigStore(dir.resolve("visualbyaxolbtc"));
		store.load();
		return store;
	}

	@Test
	void profilesSwitchAndSurviveARestart() throws Exception {
		ConfigStore store = store();
		store.current.module("menu").values.put("background", "harbor.png");
		assertTrue(store.save());
		// The menu edit that follows lands in PvP, so duplicate also switches to the copy; Default
		// keeps harbor.png.
		store.duplicate("PvP");
		store.current.module("menu").values.put("background", "dune.png");
		store.select("Default");
		assertEquals("harbor.png", store.current.module("menu").text("background"));
		assertEquals(List.of("Default", "PvP"), store.profiles());
		// "pvp" differs from the existing PvP only in case and is refused.
		assertThrows(IllegalArgumentException.class, () -> store.rename("pvp"));

		// The active profile is config.json, in the shape MenuThemes reads before the store exists.
		String saved = Files.readString(dir.resolve("visualbyaxolbtc/config.json"));
		assertEquals("harbor.png", JsonParser.parseString(saved).getAsJsonObject().getAsJsonObject("modules").getAsJsonObject("menu").getAsJsonObject("values").get("background").getAsString());
		ConfigStore restarted = store();
		restarted.select("PvP");
		assertEquals("dune.png", restarted.current.module("menu").text("background"));
		// Deletes the active profile (PvP), which leaves only Default.
		restarted.delete();
		assertEquals(List.of("Default"), restarted.profiles());
		// With one profile left, delete throws instead of leaving the store with no profile.
		assertThrows(IllegalStateException.class, restarted::delete);
	}

	@Test
	void shareTextRoundTripsAndMalformedTextIsRefused() throws Exception {
		ConfigStore sender = store();
		sender.current.module("hud").enabled = false;
		sender.current.widgets.get("FPS").x = .4;
		String text = sender.exportText();

		// A second store in another folder, never loaded, stands for a friend receiving the text.
		ConfigStore receiver = new ConfigStore(dir.resolve("friend"));
		receiver.importText(text);
		// Export, import and export again must give identical text, so nothing is lost or
		// reordered on the way.
		assertEquals(text, receiver.exportText());

		VisualConfig before = receiver.current;
		// Truncated JSON (no closing brace) is refused with this exact message.
		IllegalArgumentException refused = assertThrows(IllegalArgumentException.class, () -> receiver.importText("{\"accent\": \"#FFFFFF\""));
		assertEquals("This is not a Visuals config.", refused.getMessage());
		// Well-formed JSON that lacks the config's shape is refused as well.
		assertThrows(IllegalArgumentException.class, () -> receiver.importText("{\"theme\": \"Custom\"}"));
		// Failed imports leave the very same VisualConfig object in place, not a partly filled
		// copy.
		assertSame(before, receiver.current);

		// Old single-letter profiles are migrated on import.
		receiver.importText("{\"F\": 1, \"A\": {\"hud\": {\"J\": false}}}");
		assertFalse(receiver.current.on("hud"));
		// A module the old text leaves out keeps the default value.
		assertEquals(new VisualConfig().on("menu"), receiver.current.on("menu"));
	}

	@Test
	void localConfigIsSavedListedLoadedAndDeleted() throws Exception {
		ConfigStore store = store();
		store.current.module("hud").enabled = false;
		// The third argument names the one module the local config covers; an empty string covers
		// them all, as localModule reports below.
		store.saveLocal("Clean", false, "");
		store.saveLocal("Hud only", false, "hud");
		assertEquals(List.of("Clean", "Hud only"), store.localConfigs());
		assertEquals("", store.localModule("Clean"));
		assertEquals("hud", store.localModule("Hud only"));
		// Saving again under an existing name is refused with the flag false.
		assertThrows(IllegalArgumentException.class, () -> store.saveLocal("Clean", false, ""));

		store.current.module("hud").enabled = true;
		store.current.module("menu").enabled = !store.current.module("menu").enabled;
		boolean menu = store.current.on("menu");
		// "Hud only" restores just the hud module, so the flipped menu value survives this load.
		store.loadLocal("Hud only");
		assertFalse(store.current.on("hud"));
		assertEquals(menu, store.current.on("menu"));
		// "Clean" covers every module, so the menu goes back to the value it had when Clean was
		// saved.
		store.loadLocal("Clean");
		assertNotEquals(menu, store.current.on("menu"));

		// The file written for Clean, read back under a new name, must export the same text as
		// Clean.
		Path file = store.exportLocalFile("Clean");
		store.importLocalFile("Copy", file);
		assertEquals(store.exportLocal("Clean"), store.exportLocal("Copy"));
		assertEquals("This is not a Visuals config.", assertThrows(IllegalArgumentException.class, () -> store.importLocal("Broken", "not json")).getMessage());
		store.deleteLocal("Clean");
		// The remaining names come back in alphabetical order.
		assertEquals(List.of("Copy", "Hud only"), store.localConfigs());
	}

	@Test
	void quickLookIsAppliedAndUndone() {
		ConfigStore store = store();
		String before = store.exportText();
		// Nothing can be undone until a preset or colours have been applied.
		assertFalse(store.canUndoQuick());
		store.loadQuickPreset("PvP Clean");
		assertTrue(store.current.on("crystals"));
		assertTrue(store.canUndoQuick());
		store.undoQuick();
		// Undo restores the config to exactly the exported text from before the preset.
		assertEquals(before, store.exportText());
		assertFalse(store.canUndoQuick());
		// "red" is not a hex colour, so the call is refused and leaves no undo step behind.
		assertThrows(IllegalArgumentException.class, () -> store.applyQuickColors("red", "#000000"));
		assertFalse(store.canUndoQuick());
	}

	@Test
	void parseRepairsModulesWidgetsAndRetiredNames() {
		// One damaged document covers every repair: an unknown module, retired names, an
		// out-of-range width, a text flag, a "[3D]" suffix and a bad palette index.
		VisualConfig c = ConfigStore.parse("""
			{"modules": {"gone": {"enabled": true},
			  "xp": {"values": {"theme": "Ember", "width": 9000}},
			  "cinematicsky": {"values": {"preset": "Chrome", "depth3d": "yes"}},
			  "jumpcircles": {"values": {"style": "Frost Shatter [3D]"}}},
			 "widgets": {"FPS": {"x": 0.5}}, "lookPalette": 99}""");
		// The unknown "gone" module is dropped, and every missing module is filled with defaults.
		assertNull(c.module("gone"));
		assertEquals(new VisualConfig().modules.keySet(), c.modules.keySet());
		assertEquals("Solar Edge", c.module("xp").text("theme"));
		// A width of 9000 is brought down to 300.
		assertEquals(300.0, c.module("xp").number("width"));
		assertEquals("Chrome Nebula", c.module("cinematicsky").text("preset"));
		// The string "yes" is read as true.
		assertTrue(c.module("cinematicsky").flag("depth3d"));
		assertEquals("Frost Shatter", c.module("jumpcircles").text("style"));
		assertEquals(new VisualConfig().widgets.keySet(), c.widgets.keySet());
		assertEquals(0.5, c.widgets.get("FPS").x);
		// An out-of-range lookPalette of 99 falls back to 0.
		assertEquals(0, c.lookPalette);
	}
}
