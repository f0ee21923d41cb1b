/*
 * Restyles the vanilla glass and stained-glass sprites through ImportedAtlasStyles and points
 * glass item stacks at models in the visualbyaxolbtc namespace. init registers each block sprite,
 * plus a separate item sprite for each non-edge texture. Each registration gets a key supplier, a
 * pixel transform built on GlassPixels.clean, and a callback that bumps revision. The key is null
 * whenever that sprite kind is switched off; otherwise it lists exactly the settings the transform
 * reads.
 */
package dev.daldebex.visuals.modules.world;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.ImportedAtlasStyles;

import java.util.List;

import net.minecraft.class_1059;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9334;

/** Glassier Glass: cleaned glass atlas sprites plus glass item model selection. */
public final class GlassierGlass {
	private static boolean initialized;
	/**
	 * Starts at 0 and grows by one each time the callback passed to ImportedAtlasStyles.register
	 * runs.
	 */
	private static long revision;
	public static long revision() { return revision; }

	public static void init() {
		if (initialized) return;
		initialized = true;
		register("glass", false, false);
		register("glass_pane_top", false, true);
		for (String color : List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black")) {
			register(color + "_stained_glass", true, false);
			register(color + "_stained_glass_pane_top", true, true);
		}
	}

	private static Object key(boolean stained, boolean edge, boolean item) {
		if (!VisualsByDaldebex.ready()) return null;
		VisualConfig.ModuleState s = VisualsByDaldebex.config().module("glassierglass");
		// When paneEdges is on, pane edge sprites get a null key; when it is off, they reach clean
		// with edge set and come back as an untouched new Pixels.
		if (!s.enabled || !s.flag(item ? "items" : "blocks") || !s.flag(stained ? "stained" : "clear") || edge && s.flag("paneEdges")) return null;
		return List.of(s.flag("borders"), s.number("borderWidth"), s.flag("details"), s.number("opacity"), s.number("tint"));
	}

	private static void register(String name, boolean stained, boolean edge) {
		registerSprite(class_2960.method_60656("block/" + name), stained, edge, false);
		// Edge textures, the pane tops, get no item sprite; every other texture also gets one
		// under block/glass_items in the visualbyaxolbtc namespace.
		if (!edge) registerSprite(class_2960.method_60655("visualbyaxolbtc", "block/glass_items/" + name), stained, false, true);
	}

	private static void registerSprite(class_2960 id, boolean stained, boolean edge, boolean item) {
		ImportedAtlasStyles.register(id, class_1059.field_5275, () -> key(stained, edge, item), source -> {
			VisualConfig.ModuleState s = VisualsByDaldebex.config().module("glassierglass");
			// Opacity and tint are divided by 100 before clean clamps them to 0–1, so a setting of
			// 65 becomes 0.65.
			return GlassPixels.clean(source, stained, edge, s.flag("borders"), s.number("borderWidth"), s.flag("details"), s.number("opacity") / 100, s.number("tint") / 100);
		}, () -> revision++);
	}

	/** Returns a copy with the glass item model for supported glass items; other stacks are returned unchanged. */
	public static class_1799 appearance(class_1799 original) {
		if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().module("glassierglass").enabled) return original;
		class_2960 id = class_7923.field_41178.method_10221(original.method_7909());
		if (!isGlassItem(id)) return original;
		class_2960 model = original.method_58694(class_9334.field_54199);
		// Preserve third-party item models; only override the model vanilla already selected.
		if (model != null && !model.equals(id)) return original;
		// Example: minecraft:red_stained_glass_pane gets the model
		// visualbyaxolbtc:glass_items/red_stained_glass_pane; a stack with no model component is
		// overridden too.
		class_1799 copy = original.method_7972();
		copy.method_57379(class_9334.field_54199,
			class_2960.method_60655("visualbyaxolbtc", "glass_items/" + id.method_12832()));
		return copy;
	}

	public static boolean isGlassItem(class_2960 id) {
		// Only the minecraft namespace counts: plain glass and glass pane plus the 16 coloured
		// block and pane ids, 34 in all.
		if (!id.method_12836().equals("minecraft")) return false;
		String p = id.method_12832();
		if (p.equals("glass") || p.equals("glass_pane")) return true;
		for (String color : List.of("white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"))
			if (p.equals(color + "_stained_glass") || p.equals(color + "_stained_glass_pane")) return true;
		return false;
	}

	private GlassierGlass() {}
}
