/*
 * Decides whether the current screen gets the glass look and, if it does, draws replacements for
 * the built-in sprites, backgrounds and progress bars. themed() and active() gate everything, and
 * sprite() is the main entry: it looks at a sprite's path and either draws its own shape or
 * reports that it left the sprite alone. The other drawing methods share color() to turn an alpha
 * fraction into the top byte of a colour.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.components.Glass;

import java.util.regex.Pattern;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

public final class GlassMenus {
	/**
	 * Matches whole widget sprite paths that get the plain surface treatment, with an optional
	 * state suffix. For example, "widget/button_highlighted" matches and "widget/checkbox" does
	 * not.
	 */
	private static final Pattern SURFACE_SPRITES = Pattern.compile(
		"widget/(button|text_field|slider|slider_handle|tab|scroller|scroller_background)(_(highlighted|disabled|selected|selected_highlighted))?"
	);

	public static boolean enabled() {
		return VisualsByDaldebex.ready()
			&& VisualsByDaldebex.config().on("menu")
			&& VisualsByDaldebex.config().module("menu").flag("glassPages");
	}

	/**
	 * Screens that are instances of class_465 are themed only when the "inventoryTextures" flag is
	 * set. Any other screen must be a CelestialServerScreen or a class under the net.minecraft.
	 * package. A null screen fails the instanceof test and then the null check, so it returns
	 * false.
	 */
	public static boolean themed(final class_437 screen) {
		if (screen instanceof class_465
			&& (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().module("menu").flag("inventoryTextures")))
			return false;
		return enabled()
			&& screen != null
			&& (screen instanceof CelestialServerScreen
				|| screen.getClass().getName().startsWith("net.minecraft."));
	}

	public static boolean active() {
		return themed(class_310.method_1551().field_1755);
	}

	public static void surface(final class_332 g, final float x, final float y, final float w, final float h, final boolean lit,
	                           final float alpha) {
		if (lit)
			Glass.rounded(g, x, y, w, h, 2f, color(0xD8E2E8, 0.10f * alpha));
	}

	/**
	 * Draws the MenuBackdrop first and puts the fixed two-colour fill over it.
	 */
	public static void scene(final class_332 g, final int width, final int height) {
		MenuBackdrop.draw(g, width, height);
		g.method_25296(0, 0, width, height, 0x20080C10, 0x88080C10);
	}

	public static void background(final class_332 g, final class_437 screen) {
		final var client = class_310.method_1551();
		// The full scene is drawn only when field_1687 is null; otherwise only the blur and the
		// fill below apply.
		if (client.field_1687 == null)
			scene(g, screen.field_22789, screen.field_22790);
		if (VisualsByDaldebex.config().blur && client.field_1690.method_57703() > 0)
			g.method_71278();
		g.method_25296(0, 0, screen.field_22789, screen.field_22790, 0x77090D11, 0xB3090D11);
	}

	/**
	 * Returns true when the sprite was handled here, whether drawn or deliberately skipped, and
	 * false to leave it unhandled. Only "minecraft" namespace ids are handled, and only while
	 * active() holds.
	 */
	public static boolean sprite(final class_332 g, final class_2960 id, final int x, final int y, final int w, final int h,
	                             final int tint) {
		if (!active() || !id.method_12836().equals("minecraft"))
			return false;
		final var path = id.method_12832();
		if (path.startsWith("container/") && (path.endsWith("/scroller") || path.endsWith("/scroller_disabled"))) {
			Glass.rounded(g, x + w / 2f - 1.5f, y + 1, 3f, h - 2, 1.5f,
				path.endsWith("disabled") ? 0x405D516E : 0xAA9681B5);
			return true;
		}
		if (path.equals("container/slot")
			|| path.startsWith("container/creative_inventory/tab_")
			|| path.startsWith("container/inventory/effect_background"))
			Glass.rounded(g, x, y, w, h, 3f, path.contains("unselected") ? 0xAA10121D : 0xBF242033);
		else if (path.equals("container/slot_highlight_front"))
			return true;
		else if (path.equals("container/slot_highlight_back"))
			Glass.rounded(g, x + 1, y + 1, w - 2, h - 2, 2f, 0x267F68B4);
		else {
			final var lit = path.contains("highlighted") || path.contains("selected") || path.endsWith("selection");
			// Takes the alpha from the tint's top byte, so tint 0xFFFFFFFF gives 1.0 and
			// 0x80FFFFFF gives about 0.5.
			var alpha = (tint >>> 24) / 255f;
			// Tooltip paths are checked before the disabled dimming, so tooltips are never dimmed.
			if (path.equals("tooltip/frame"))
				return true;
			if (path.equals("tooltip/background")) {
				Glass.rounded(g, x, y, w, h, 2f, color(0x080D12, 0.92f * alpha));
				return true;
			}
			if (path.contains("disabled"))
				alpha *= 0.35f;
			// Paths outside the surface pattern and the two gamemode_switcher names are handled
			// only when they are checkboxes, which get a box and a two-stroke tick; any other path
			// returns false.
			if (!SURFACE_SPRITES.matcher(path).matches() && !path.equals("gamemode_switcher/slot") && !path.equals("gamemode_switcher/selection")) {
				if (path.startsWith("widget/checkbox")) {
					Glass.rounded(g, x + 2, y + 2, w - 4, h - 4, 2f, color(0xD0DFE9, (lit ? 0.18f : 0.07f) * alpha));
					if (path.contains("selected")) {
						Glass.line(g, x + w * 0.25, y + h * 0.50, x + w * 0.44, y + h * 0.70, 1.5, color(0xE7EEF3, alpha));
						Glass.line(g, x + w * 0.44, y + h * 0.70, x + w * 0.77, y + h * 0.30, 1.5, color(0xE7EEF3, alpha));
					}
				}
				else
					return false;
				return true;
			}
			if (path.contains("text_field")) {
				Glass.rounded(g, x, y, w, h, 0f, color(0x04080C, 0.20f * alpha));
				Glass.rounded(g, x, y + h - 1, w, 1f, 0f, color(0xDBE5ED, (lit ? 0.85f : 0.28f) * alpha));
			}
			else if (path.contains("slider_handle"))
				Glass.rounded(g, x + w / 2f - 2f, y + h - 5, 4f, 4f, 2f, color(0xEDF2F4, alpha));
			else if (path.startsWith("widget/slider"))
				Glass.rounded(g, x + 4, y + h - 3, w - 8, 1f, 0f, color(0xCFDCE5, 0.28f * alpha));
			else if (path.contains("scroller_background"))
				return true;
			else if (path.contains("scroller"))
				Glass.rounded(g, x + w / 2f - 1f, y, 2f, h, 1f, color(0xCDD8E1, 0.5f * alpha));
			else {
				surface(g, x, y, w, h, lit, alpha);
				if (lit && (path.contains("tab") || path.startsWith("gamemode_switcher/")))
					Glass.rounded(g, x + w * 0.35f, y + h - 1, w * 0.3f, 1f, 0f, color(0xE4EDF2, alpha));
			}
		}
		return true;
	}

	/**
	 * Draws a 1-pixel-high track and then a fill clamped to 0..1. For example, progress 0.5 with w
	 * 200 fills 100 pixels, and progress 1.7 fills all 200.
	 */
	public static void progress(final class_332 g, final int x, final int y, final int w, final float progress) {
		Glass.rounded(g, x, y, w, 1f, 0f, 0x30D0DEE6);
		Glass.rounded(g, x, y, Math.max(0f, Math.min(1f, progress)) * w, 1f, 0f, 0xFFE1EAF0);
	}

	/**
	 * Clamps alpha to 0..1, scales it to 0..255 and ORs it into the top byte, so rgb must have an
	 * empty top byte. For example, alpha 0.10 gives round(25.5) = 26, which is 0x1A.
	 */
	private static int color(final int rgb, final float alpha) {
		return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255f) << 24 | rgb;
	}

	private GlassMenus() {
	}
}
