/*
 * Registers one key binding per Action. On each tick it applies the matching quick-look change to
 * the shared store and shows store.message through field_1724. init must run first; until then
 * every binding is null and tick does nothing.
 */
package dev.daldebex.visuals.config;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.world.WorldStudio;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;

/** Key bindings for quick look presets and palettes; a default key of -1 leaves the action unbound. */
public final class QuickLookKeys {
	public enum Action {
		NEXT("Next colour palette", "next_palette", 295),
		CUSTOM("Apply my custom colours", "custom_colors", 296),
		CLEAN("Load PvP Clean", "pvp_clean", 297),
		PLUS("Load PvP Plus", "pvp_plus", -1),
		MAX("Load Max Visuals", "max_visuals", 298),
		UNDO("Undo preset / bulk edit", "undo_look", -1);

		public final String label;
		private final String key;
		private final int defaultKey;
		/**
		 * Assigned by init; tick treats null as unbound.
		 */
		public class_304 binding;

		Action(String label, String key, int defaultKey) {
			this.label = label;
			this.key = key;
			this.defaultKey = defaultKey;
		}

		public String id() { return key; }
	}

	public static void init(class_304.class_11900 category) {
		for (Action action : Action.values()) {
			action.binding = KeyBindingHelper.registerKeyBinding(new class_304("key.visualmod." + action.key, class_3675.class_307.field_1668, action.defaultKey, category));
		}
	}

	public static void tick(class_310 client) {
		for (Action action : Action.values()) {
			// Repeats while method_1436 returns true; when field_1724 is null, field_1755 is set
			// or WorldStudio is active, continue skips the action for that pass.
			while (action.binding != null && action.binding.method_1436()) {
				if (client.field_1724 == null || client.field_1755 != null || WorldStudio.active()) continue;
				try {
					ConfigStore store = VisualsByDaldebex.STORE;
					switch (action) {
						case NEXT -> store.cycleQuickPalette();
						case CUSTOM -> store.applyQuickColors(store.current.lookPrimary, store.current.lookSecondary);
						case CLEAN -> store.loadQuickPreset("PvP Clean");
						case PLUS -> store.loadQuickPreset("PvP Plus");
						case MAX -> store.loadQuickPreset("Max Visuals");
						case UNDO -> store.undoQuick();
					}
					client.field_1724.method_7353(class_2561.method_43470(store.message), true);
				} catch (Exception error) {
					client.field_1724.method_7353(class_2561.method_43470("Could not apply look: " + error.getMessage()), true);
				}
			}
		}
	}

	private QuickLookKeys() {}
}
