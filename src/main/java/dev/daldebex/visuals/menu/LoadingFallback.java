/*
 * Draws a plain loading screen for when the artwork textures are unavailable. It uses a background
 * fill, a bar and text built from 5x7 bitmaps held in GLYPHS. draw() lays everything out in a
 * space scaled around the screen centre, and word() turns each character into small filled
 * squares. Characters that have no entry in GLYPHS, such as the space, draw nothing but still take
 * up their width.
 */
package dev.daldebex.visuals.menu;

import java.util.Map;

import net.minecraft.class_332;

public final class LoadingFallback {
	private static final Map<Character, String> GLYPHS = Map.ofEntries(
		Map.entry('A', "01110100011000111111100011000110001"), Map.entry('B', "11110100011000111110100011000111110"), Map.entry('C', "01111100001000010000100001000001111"), Map.entry('D', "11110100011000110001100011000111110"),
		Map.entry('E', "11111100001000011110100001000011111"), Map.entry('G', "01111100001000010111100011000101111"), Map.entry('I', "11111001000010000100001000010011111"), Map.entry('L', "10000100001000010000100001000011111"),
		Map.entry('N', "10001110011010110011100011000110001"), Map.entry('O', "01110100011000110001100011000101110"), Map.entry('R', "11110100011000111110101001001010001"), Map.entry('S', "01111100001000001110000010000111110"),
		Map.entry('T', "11111001000010000100001000010000100"), Map.entry('U', "10001100011000110001100011000101110"), Map.entry('V', "10001100011000110001100010101000100"), Map.entry('Y', "10001100010101000100001000010000100"),
		Map.entry('0', "01110100011001110101110011000101110"), Map.entry('1', "00100011000010000100001000010001110"), Map.entry('2', "01110100010000100010001000100011111"), Map.entry('3', "11110000010000101110000010000111110"),
		Map.entry('4', "00010001100101010010111110001000010"), Map.entry('5', "11111100001000011110000010000111110"), Map.entry('6', "01110100001000011110100011000101110"), Map.entry('7', "11111000010001000100010000100001000"),
		Map.entry('8', "01110100011000101110100011000101110"), Map.entry('9', "01110100011000101111000010000101110"), Map.entry('%', "11001110100001000100010000101110011")
	);

	public static void draw(final class_332 g, final float progress, final float alpha, final double seconds) {
		final var w = g.method_51421();
		final var h = g.method_51443();
		final var cx = w / 2;
		final var cy = h / 2;
		g.method_71048();
		g.method_25296(0, 0, w, h, color(0x151C22, alpha), color(0x080C10, alpha));

		// The scale follows the width over 640, clamped to 0.65..1.25. For example, a width of 854
		// gives 1.33, which becomes 1.25, and 320 gives 0.5, which becomes 0.65.
		final var unit = Math.max(0.65f, Math.min(1.25f, w / 640f));
		g.method_51448().pushMatrix();
		g.method_51448().translate(cx, cy - 20f * unit);
		g.method_51448().scale(unit, unit);
		final var barWidth = 180;
		final var track = color(0x26323B, alpha);
		final var fill = color(0xD5E0E8, alpha);
		g.method_25294(-barWidth / 2, 98, barWidth / 2, 100, track);
		// The fill is round(180 * progress) wide, so progress 0.5 gives 90. Progress is not
		// clamped here.
		g.method_25294(-barWidth / 2, 98, -barWidth / 2 + Math.round(barWidth * progress), 100, fill);
		// READY is shown from 0.999 upward, since the progress can stop just below 1.
		word(g, progress >= 0.999f ? "READY" : "LOADING RESOURCES", 0, 117, 1, color(0x9C9BAF, alpha));
		word(g, Math.round(progress * 100f) + "%", 0, 133, 1, color(0x777C95, alpha));
		g.method_51448().popMatrix();
	}

	private static int color(final int rgb, final float alpha) {
		return Math.max(0, Math.min(255, Math.round(alpha * 255f))) << 24 | rgb;
	}

	private static void line(final class_332 g, final double x, final double y, final double ex, final double ey, final float thickness, final int color) {
		g.method_51448().pushMatrix();
		g.method_51448().translate((float) x, (float) y);
		g.method_51448().rotate((float) Math.atan2(ey - y, ex - x));
		g.method_25294(0, 0, (int) Math.ceil(Math.hypot(ex - x, ey - y)), Math.max(1, (int) thickness), color);
		g.method_51448().popMatrix();
	}

	// Glyphs are 5x7 bitmaps stored row by row.
	private static void word(final class_332 g, final String text, final int cx, final int y, final int scale, final int color) {
		// Each character advances 6 units, 5 for the glyph and 1 for the gap, and the trailing gap
		// is left out when centring. For example, "READY" at scale 1 is 29 wide and starts at cx -
		// 14.
		var x = cx - ((text.length() * 6 - 1) * scale) / 2;
		for (final var c : text.toCharArray()) {
			final var bits = GLYPHS.get(c);
			if (bits != null)
				for (var row = 0; row < 7; row++)
					for (var col = 0; col < 5; col++)
						if (bits.charAt(row * 5 + col) == '1')
							g.method_25294(x + col * scale, y + row * scale, x + (col + 1) * scale, y + (row + 1) * scale, color);
			x += 6 * scale;
		}
	}

	private LoadingFallback() {
	}
}
