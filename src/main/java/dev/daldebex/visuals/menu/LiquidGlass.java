/*
 * Supplies the colour and shape of the menu buttons from the "menubuttons" module settings.
 * surface() turns the theme and opacity into one colour, and pill() reuses its rgb to draw a
 * rounded body with an optional shadow and rim.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;

import net.minecraft.class_332;

final class LiquidGlass {
	private LiquidGlass() {
	}

	static int surface() {
		final VisualConfig.ModuleState s = VisualsByDaldebex.config().module("menubuttons");
		final var rgb = switch (s.text("theme")) {
			case "Midnight" -> 0x142238;
			case "Ocean" -> 0x63CDE4;
			case "Rose" -> 0xEFA4BC;
			case "Frosted" -> 0xE1EAF4;
			// The Custom colour is masked to 24 bits so that opacity alone sets the top byte.
			case "Custom" -> s.color("color") & 0xffffff;
			default -> 0xC6D7E8;
		};
		// Opacity is clamped to 0..1 before scaling, so 0.5 gives alpha 127.
		return (int) (Math.clamp(s.number("opacity"), 0D, 1D) * 255) << 24 | rgb;
	}

	static void pill(final class_332 g, final float x, final float y, final float w, final float h, final double hover) {
		final VisualConfig.ModuleState s = VisualsByDaldebex.config().module("menubuttons");
		// A roundness of 1 gives a radius of half the height, which is a full pill, and 0 gives
		// square corners.
		final var radius = (float) (h * 0.5 * s.number("roundness"));
		final var opacity = s.number("opacity");
		final var rgb = surface() & 0xffffff;
		if (s.flag("shadow"))
			Glass.rounded(g, x, y + 1.5f, w, h, radius, 0x18030910);
		// Hover raises only the top colour's opacity, by up to 0.06, capped at 1. For example,
		// opacity 0.6 with hover 1 gives a top alpha of 168 and a bottom alpha of 153.
		final var top = (int) (Math.min(1D, opacity + hover * 0.06D) * 255) << 24 | rgb;
		final var bottom = (int) (opacity * 255) << 24 | rgb;
		SdfRenderer.gradient(g, x, y, w, h, radius, top, top, bottom, bottom, 0);
		if (s.flag("rim"))
			SdfRenderer.gradient(g, x, y, w, h, radius,
				0x48FFFFFF, 0x1CFFFFFF, 0x08D4E9FF, 0x22E1F0FF, 22);
	}
}
