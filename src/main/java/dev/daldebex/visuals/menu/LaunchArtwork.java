/*
 * Draws the launch and world-loading screen: a cover-scaled background image, a title, a progress
 * bar, a status line and a percentage or hint. Every public overload funnels into the private
 * draw(), which chooses the status text from its stage, complete and reloading arguments. When
 * LoadingTextures is not ready, the whole draw is handed to LoadingFallback.
 */
package dev.daldebex.visuals.menu;

import net.minecraft.class_10799;
import net.minecraft.class_332;

public final class LaunchArtwork {
	public static void draw(final class_332 g, final float progress, final float alpha, final double seconds) {
		draw(g, progress, alpha, seconds, false, progress >= 1f);
	}

	public static void draw(final class_332 g, final float progress, final float alpha, final double seconds, final boolean reloading,
	                        final boolean complete) {
		draw(g, progress, alpha, seconds, reloading, complete, null, false);
	}

	/**
	 * When known is false the bar becomes indeterminate and the percentage is replaced by a fixed
	 * hint.
	 */
	public static void world(final class_332 g, final float progress, final double seconds, final boolean known, final boolean saving) {
		draw(g, progress, 1f, seconds, false, false, saving ? "SAVING WORLD" : "LOADING WORLD", !known);
	}

	public static void preparing(final class_332 g, final double seconds) {
		draw(g, 0f, 1f, seconds, false, false, "PREPARING RESOURCES", true);
	}

	private static void draw(final class_332 g, final float progress, final float alpha, final double seconds,
	                         final boolean reloading, final boolean complete, final String stage, final boolean indeterminate) {
		if (!LoadingTextures.ready()) {
			LoadingFallback.draw(g, progress, alpha, seconds);
			return;
		}
		final var w = g.method_51421();
		final var h = g.method_51443();
		g.method_71048();
		final var image = LoadingTextures.background;
		// The larger of the two ratios lets the image cover the screen, with the overflow cropped
		// evenly. For example, a 1000x1000 image on 1920x1080 gives cover 1.92, so the image is
		// 1920 high and is shifted up by 420.
		final var cover = Math.max((float) w / image.width(), (float) h / image.height());
		final var iw = image.width() * cover;
		final var ih = image.height() * cover;
		g.method_51448().pushMatrix();
		g.method_51448().translate((w - iw) / 2f, (h - ih) / 2f);
		g.method_51448().scale(cover, cover);
		g.method_25291(class_10799.field_56883, image.id(), 0, 0, 0f, 0f,
			image.width(), image.height(), image.width(), image.height(), color(0xFFFFFF, alpha));
		g.method_51448().popMatrix();
		rect(g, 0, 0, w, h, color(0x0D1521, alpha * 0.30f));
		final var barW = Math.min(w * 0.32f, 220f);
		var x = (w - barW) / 2f;
		final var y = h * 0.62f;
		final var p = Math.clamp(progress, 0f, 1f);
		// In indeterminate mode the fill is a fixed 18% of the bar instead of the clamped
		// progress.
		final var filled = barW * (indeterminate ? 0.18f : p);
		text(g, "VISUALS", w * 0.5f, y - 51, 24f, 3f, color(0xF0F5FC, alpha));
		rect(g, x, y, barW, 2f, color(0xDCE7F3, alpha * 0.20f));
		if (indeterminate)
			x += (barW - filled) * (float) (0.5 - 0.5 * Math.cos(seconds * 1.3));
		rect(g, x, y, filled, 2f, color(0xE5F0FC, alpha * 0.90f));
		// An explicit stage always wins. After that, READY needs both complete and p at exactly 1,
		// and complete alone shows FINISHING.
		final var status = stage != null ? stage : complete && p == 1f ? "READY" : complete ? "FINISHING" : reloading ? "RELOADING RESOURCES" : "LOADING RESOURCES";
		text(g, status, w * 0.5f, y + 17, 6.5f, 0.8f, color(0xE5EDF6, alpha));
		// The percentage truncates, so p 0.999 shows 99%, and 100% appears only once complete and
		// p is 1.
		text(g, (indeterminate ? "SETTING UP YOUR WORLD" : (complete && p == 1f ? 100 : (int) (p * 100)) + "%"), w * 0.5f, y + 30, 6f, 0.4f, color(0xB4C3D4, alpha));
	}

	// Glyphs are 64px cells in a 16-column atlas, starting at the space character.
	private static void text(final class_332 g, final String text, final float cx, final float y, final float height, final float tracking, final int color) {
		// Glyph advances are scaled by height/48. The last tracking is removed from the width so
		// the text centres on cx.
		final var scale = height / 48f;
		var width = 0f;
		for (final var c : text.toCharArray())
			width += LoadingTextures.advances[Math.clamp(c - 32, 0, 95)] * scale + tracking;
		var x = cx - (width - tracking) / 2f;
		for (final var c : text.toCharArray()) {
			// Characters below the space or beyond the atlas clamp to index 0 or 95. The 1024x384
			// atlas holds 16 columns by 6 rows, which is 96 cells.
			final var index = Math.clamp(c - 32, 0, 95);
			g.method_51448().pushMatrix();
			g.method_51448().translate(x - 2f * scale, y - 11f * scale);
			g.method_51448().scale(scale, scale);
			g.method_25293(class_10799.field_56883, LoadingTextures.type.id(), 0, 0,
				(index % 16) * 64, (index / 16) * 64, 64, 64, 64, 64, 1024, 384, color);
			g.method_51448().popMatrix();
			x += LoadingTextures.advances[index] * scale + tracking;
		}
	}

	private static void line(final class_332 g, final float x, final float y, final float ex, final float ey, final float thickness, final int color) {
		g.method_51448().pushMatrix();
		g.method_51448().translate(x, y - thickness / 2f);
		g.method_51448().rotate((float) Math.atan2(ey - y, ex - x));
		g.method_51448().scale((float) Math.hypot(ex - x, ey - y), thickness);
		g.method_25294(0, 0, 1, 1, color);
		g.method_51448().popMatrix();
	}

	private static void rect(final class_332 g, final float x, final float y, final float w, final float h, final int color) {
		// Non-positive sizes draw nothing. Otherwise a unit square is scaled to w by h.
		if (w <= 0 || h <= 0)
			return;
		g.method_51448().pushMatrix();
		g.method_51448().translate(x, y);
		g.method_51448().scale(w, h);
		g.method_25294(0, 0, 1, 1, color);
		g.method_51448().popMatrix();
	}

	private static int color(final int rgb, final float alpha) {
		return Math.clamp(Math.round(alpha * 255f), 0, 255) << 24 | rgb;
	}

	private LaunchArtwork() {
	}
}
