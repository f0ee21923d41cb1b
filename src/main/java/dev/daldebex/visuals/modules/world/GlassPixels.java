/*
 * Produces a new texture in which border pixels and interior pixels are each either kept from the
 * source or replaced by one base colour. For stained glass it then scales alpha by opacity and
 * recolours by tint. Base is the most common colour of the central half for stained glass, and 0
 * otherwise.
 */
package dev.daldebex.visuals.modules.world;

import dev.daldebex.visuals.imported.texture.Pixels;

import java.util.HashMap;

/** Cleans glass textures from the supplied source pixels. */
public final class GlassPixels {
	public static Pixels clean(Pixels source, boolean stained, boolean edge, boolean removeBorders, double borderWidth, boolean details, double opacity, double tint) {
		Pixels out = new Pixels(source.w, source.h);
		if (edge) return out; // Pane edges become fully transparent.
		// Border thickness is borderWidth sixteenths of the side, with borderWidth clamped to 1–4
		// and the result at least one pixel; a 32-pixel side with borderWidth 2.5 gives 5.
		int bx = Math.max(1, (int) Math.round(source.w * Math.clamp(borderWidth, 1, 4) / 16.0));
		int by = Math.max(1, (int) Math.round(source.h * Math.clamp(borderWidth, 1, 4) / 16.0));
		int base = 0;
		if (stained) {
			HashMap<Integer, Integer> counts = new HashMap<>();
			int best = 0;
			// The max keeps at least one row and column sampled on tiny textures; on a tie, the
			// colour counted first stays as base.
			for (int y = source.h / 4; y < Math.max(source.h / 4 + 1, source.h * 3 / 4); y++)
				for (int x = source.w / 4; x < Math.max(source.w / 4 + 1, source.w * 3 / 4); x++) {
					int c = source.get(x, y), count = counts.merge(c, 1, Integer::sum);
					if (count > best) {
						best = count;
						base = c;
					}
				}
		}
		for (int y = 0; y < source.h; y++) for (int x = 0; x < source.w; x++) {
			boolean border = x < bx || y < by || x >= source.w - bx || y >= source.h - by;
			int pixel = border ? (removeBorders ? base : source.get(x, y)) : (details ? source.get(x, y) : base);
			if (stained) {
				int a = (int) Math.round((pixel >>> 24) * Math.clamp(opacity, 0, 1));
				int rgb = 0;
				for (int shift = 0; shift <= 16; shift += 8) {
					int channel = pixel >>> shift & 255;
					// Blends each channel between white and the source by the tint amount.
					int value = (int) Math.round(255 + (channel - 255) * Math.clamp(tint, 0, 1));
					rgb |= value << shift;
				}
				pixel = a << 24 | rgb;
			}
			out.set(x, y, pixel);
		}
		return out;
	}

	private GlassPixels() {
	}
}
