/*
 * When the mod is ready and the realisticfog module is enabled, writes the computed fog range into
 * the given data and tints fog colours. Otherwise it leaves the data and the colour as they are.
 */
package dev.daldebex.visuals.modules.world;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.minecraft.class_7285;

/** Applies the configured fog range and colour tint. */
public final class RealisticFog {
	public static void apply(class_7285 data) {
		if (!VisualsByDaldebex.ready()) return;
		VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("realisticfog");
		if (!s.enabled) return;
		RealisticFogMath.Range range = RealisticFogMath.range(
                s.text("mode").equals("Everywhere"), s.number("start"), s.number("thickness"),
                s.number("density"), s.number("nearbyHaze"));
		data.field_60582 = range.start();
		data.field_60584 = range.end();
		// With fogSky off, field_60099 and field_60100 keep their incoming values.
		if (s.flag("fogSky")) {
			data.field_60099 = range.end();
			data.field_60100 = range.end();
		}
	}

	public static int color(int natural) {
		if (!VisualsByDaldebex.ready()) return natural;
		VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("realisticfog");
		if (!s.enabled) return natural;
		return RealisticFogMath.color(natural, s.color("color"), s.number("tint"));
	}

	private RealisticFog() {}
}
