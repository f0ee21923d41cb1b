package dev.daldebex.visuals.imported.texture;

import dev.daldebex.visuals.imported.util.Colors;

import java.util.function.IntUnaryOperator;

/**
 * A catalog of texture styles for the Item and Block rows, and the engine that renders them.
 * Each style is a pure function from the source sprite's pixels (classified by luminance, so it
 * works on both vanilla shapes and arbitrary images) to a recoloured image; no random numbers are
 * used, so output is the same on every invocation.
 */
public final class TextureStyles
{
	/**
	 * Each name here must match a case string in `apply` or `fancy`; a name found in neither
	 * renders as the unchanged source.
	 */
	public static final String[] ITEM = {
		"Vanilla", "Tinted", "Colorless", "Flat", "Outline", "Neon", "Glass",
		"Inverted", "Pastel", "Silhouette", "Hue Shift", "Gold", "Chrome",
		"Sparkle", "Royal", "Galaxy", "Frost", "Inferno", "Lava", "Toxic", "Void",
		"Rainbow", "Ruby", "Emerald", "Sapphire", "Amethyst", "Obsidian", "Circuit",
		"Ghost", "Holo"
	};
	public static final String[] BLOCK = {
		"Vanilla", "Tinted", "Colorless", "Clean",
		"Bordered", "Checker", "Neon", "Outline", "Inverted", "Pastel", "Hue Shift",
		"Dots", "Gold", "Chrome", "Royal", "Galaxy", "Frost", "Lava", "Toxic", "Void",
		"Rainbow", "Ruby", "Emerald", "Sapphire", "Amethyst", "Obsidian", "Circuit",
		"Holo", "Marble"
	};

	/** User-tunable knobs applied after a style; see {@link #adjust}. */
	public record Params(int tint, float strength, float brightness, float saturation,
		float contrast, float hue, float alpha)
	{
		/**
		 * Brightness, saturation, contrast and alpha are all 1, so `adjust` returns immediately
		 * for the defaults.
		 */
		public static final Params DEFAULT = new Params(0xffff8020, 1f, 1f, 1f, 1f, 0f, 1f);
	}

	/**
	 * Styles that need neighbour context receive `opaque` as their reverse flag: true means a
	 * block face framed by the image border, false means an item traced by its transparent
	 * silhouette.
	 */
	public static Pixels apply(String style, Pixels src, boolean opaque, Params p)
	{
		// Only Tinted and Sparkle use `strength` among the simple styles; every detailed style is
		// blended by it in the default branch instead.
		Pixels out = (switch (style)
		{
			case "Tinted" -> tinted(src, p.tint, p.strength);
			case "Colorless" -> colorless(src);
			case "Flat" -> flat(src, p.tint);
			case "Outline" -> outline(src, p.tint, opaque);
			case "Neon" -> neon(src, p.tint, opaque);
			// Block faces get a darker 0.6-strength tint here in place of the translucent glass,
			// whose reduced alpha the opaque pass below would undo anyway.
			case "Glass" -> opaque
				? tinted(src, Colors.shade(p.tint, 0.4f), 0.6f)
				: glass(src, p.tint);
			case "Inverted" -> inverted(src);
			case "Pastel" -> pastel(src, p.tint);
			case "Silhouette" -> silhouette(src, p.tint);
			case "Hue Shift" -> hueShift(src, p.hue);
			case "Gold" -> palette(src, GOLD);
			case "Chrome" -> palette(src, CHROME);
			// Sparkle is a weakened tint (0.7 of the strength) with white specks stamped on top.
			case "Sparkle" -> sparkle(tinted(src, p.tint, p.strength * 0.7f));
			case "Clean" -> clean(src, p.tint);
			case "Bordered" -> bordered(src, p.tint);
			case "Checker" -> checker(src, p.tint);
			case "Dots" -> dots(src, p.tint);
			// "Vanilla" has no case in either switch, so it reaches here, `fancy` returns null,
			// and the result is an untouched copy; any misspelled name behaves the same way.
			default ->
			{
				Pixels f = fancy(style, src, opaque, p);
				yield f == null ? src.copy() : mix(src, f, p.strength);
			}
		});
		// The sliders run before the opaque pass, so an alpha slider below 1 can never make a
		// block face translucent.
		adjust(out, p);
		// Guarantee block faces stay opaque, whatever a style's arithmetic produced.
		if (opaque)
			for (int i = 0; i < out.px.length; i++)
				out.px[i] |= 0xff000000;
		return out;
	}

	/**
	 * Apply the brightness / saturation / contrast / alpha sliders to a finished image.
	 * No-op when all of these knobs are at 1.
	 */
	public static void adjust(Pixels img, Params p)
	{
		// Exact float comparison: a slider at 0.9999 still pays for the full per-pixel pass. Hue,
		// tint and strength are consumed by the styles, not here.
		boolean noop = p.brightness == 1 && p.saturation == 1 && p.contrast == 1 && p.alpha == 1;
		if (noop)
			return;
		for (int i = 0; i < img.px.length; i++)
		{
			int c = img.px[i];
			int a = Colors.a(c);
			// Fully transparent pixels are skipped, so even an alpha slider above 1 never makes
			// empty background visible.
			if (a == 0)
				continue;
			float r = Colors.r(c) / 255f, g = Colors.g(c) / 255f, b = Colors.b(c) / 255f;
			// Saturation
			float l = 0.2126f * r + 0.7152f * g + 0.0722f * b;
			r = l + (r - l) * p.saturation;
			g = l + (g - l) * p.saturation;
			b = l + (b - l) * p.saturation;
			// Contrast about mid-grey, then brightness
			r = (r - 0.5f) * p.contrast + 0.5f;
			g = (g - 0.5f) * p.contrast + 0.5f;
			b = (b - 0.5f) * p.contrast + 0.5f;
			r *= p.brightness;
			g *= p.brightness;
			b *= p.brightness;
			img.px[i] = Colors.argb(Math.round(a * p.alpha),
				Math.round(r * 255f), Math.round(g * 255f), Math.round(b * 255f));
		}
	}

	// Colour ramps, ordered dark to light.
	private static final int DARK = 0xff141416;
	private static final int[] GOLD = {0xff4a2e06, 0xff9c6a12, 0xffe0a82a, 0xffffe07a, 0xfffff6cf};
	private static final int[] CHROME = {0xff24262b, 0xff5e636d, 0xffa4aab4, 0xffd9dde3, 0xffffffff};
	private static final int[] ROYAL = {0xff150b33, 0xff22145a, 0xff32208a, 0xff4630b0, 0xff6650d2};
	private static final int[] FROST = {0xff173e78, 0xff2f6fb4, 0xff5fa6e2, 0xffa6dbf7, 0xffe9faff};
	private static final int[] FIRE = {0xff2a0804, 0xff7a1606, 0xffc8340a, 0xfff46a12, 0xffffa62a, 0xffffdc6a, 0xfffff6cc};
	private static final int[] LAVA = {0xff8a1a0a, 0xffd8380c, 0xffff7a18, 0xffffc23a, 0xfffff0a0};
	private static final int[] TOXIC = {0xff0a2408, 0xff1a5212, 0xff34961c, 0xff6edc2c, 0xffc8ff6a};
	private static final int[] RUBY = {0xff3a0410, 0xff7a0c22, 0xffc0183a, 0xfff04a64, 0xffffb8c4};
	private static final int[] EMERALD = {0xff032a14, 0xff0a6a30, 0xff17a84e, 0xff4ce07e, 0xffc4ffd8};
	private static final int[] SAPPHIRE = {0xff061440, 0xff0f2e8a, 0xff1e58d0, 0xff5a94ff, 0xffc8dcff};
	private static final int[] AMETHYST = {0xff220a3a, 0xff4a1a78, 0xff7a36b8, 0xffae6eea, 0xffead0ff};
	private static final int[] OBSIDIAN = {0xff07050c, 0xff120c1e, 0xff1e1432, 0xff30214e, 0xff5a4088};

	private TextureStyles() {}

	// ---------------------------------------------------------------------------------- Engine

	private static Pixels map(Pixels src, IntUnaryOperator f)
	{
		// Works on a copy and skips alpha-0 pixels, so the background keeps its exact colour and
		// alpha.
		Pixels out = src.copy();
		for (int i = 0; i < out.px.length; i++)
			if (Colors.a(out.px[i]) != 0)
				out.px[i] = f.applyAsInt(out.px[i]);
		return out;
	}

	/** Luminance-shaped flat tint: darkest pixels -> dark shade of the colour, lightest -> bright. */
	public static Pixels tinted(Pixels src, int tint, float strength)
	{
		return map(src, c ->
		{
			float l = Colors.luminance(c);
			// Luminance 0 gives a quarter of the tint; 1 gives 1.5 times it, so channels may
			// exceed 255 before `Colors.argb`.
			float shade = 0.25f + l * 1.25f; // 0.25..1.5 brightness
			int colored = Colors.argb(Colors.a(c),
				Math.round(Colors.r(tint) * shade), Math.round(Colors.g(tint) * shade), Math.round(Colors.b(tint) * shade));
			return Colors.lerp(c, colored, strength);
		});
	}

	public static Pixels colorless(Pixels src)
	{
		return map(src, c ->
		{
			int l = Math.round(Colors.luminance(c) * 255f);
			return Colors.argb(Colors.a(c), l, l, l);
		});
	}

	private static Pixels flat(Pixels src, int tint)
	{
		return map(src, c ->
		{
			float l = Colors.luminance(c);
			// Three bands split at thirds of luminance: dark pixels shade the tint by -0.35, mid
			// pixels keep it, light pixels shade it by +0.30.
			float shade = l < 0.33f ? -0.35f : (l < 0.66f ? 0f : 0.30f);
			return Colors.withAlpha(Colors.shade(tint, shade), Colors.a(c));
		});
	}

	/**
	 * True for a pixel that should be drawn as an outline. With {@code reverse} true (blocks) a
	 * pixel is an edge when it lies on the image border; otherwise (items) a pixel is an edge when
	 * any 4-neighbour is transparent (the sprite silhouette).
	 */
	private static boolean edge(Pixels src, int x, int y, boolean reverse)
	{
		if (reverse)
			return x == 0 || y == 0 || x == src.w - 1 || y == src.h - 1;
		return !src.opaqueAt(x - 1, y) || !src.opaqueAt(x + 1, y)
			|| !src.opaqueAt(x, y - 1) || !src.opaqueAt(x, y + 1);
	}

	private static Pixels outline(Pixels src, int tint, boolean reverse)
	{
		// Pixels that are not opaque in the source stay transparent in every mode.
		Pixels out = new Pixels(src.w, src.h); // transparent background
		// Reverse mode draws a frame along the image border over a dark fill; items trace the
		// silhouette edge over a transparent fill.
		int t = Math.max(1, src.w / 16); // frame thickness
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
			{
				if (!src.opaqueAt(x, y))
					continue;
				boolean e = false;
				// Each step moves diagonally toward the nearest corner quadrant, so only the side
				// of an edge facing the outer border is thickened.
				for (int k = 0; k < t && !e; k++) // steps toward the nearer image border
				{
					int ox = x + (x < src.w / 2 ? -k : k);
					int oy = y + (y < src.h / 2 ? -k : k);
					e |= edge(src, ox, oy, reverse);
				}
				// Non-edge pixels become DARK on block faces and transparent on items, so items
				// show only their outline.
				out.set(x, y, e ? (tint | 0xff000000) : (reverse ? DARK : 0));
			}
		return out;
	}

	private static Pixels neon(Pixels src, int tint)
	{
		return neon(src, tint, false);
	}

	private static Pixels neon(Pixels src, int tint, boolean reverse)
	{
		Pixels out = new Pixels(src.w, src.h);
		int bright = Colors.shade(tint, 0.35f);
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
			{
				if (!src.opaqueAt(x, y))
					continue;
				int c = src.get(x, y);
				if (edge(src, x, y, reverse))
				{
					// Edges get a brightened tint; interior pixels get the full tint only when
					// luminance is above 0.62 and otherwise stay within a quarter of the way from
					// DARK to the tint.
					out.set(x, y, bright | 0xff000000);
					continue;
				}
				float l = Colors.luminance(c);
				out.set(x, y, l > 0.62f
					? Colors.withAlpha(tint, 0xff)
					: Colors.withAlpha(Colors.lerp(DARK, tint, l * 0.25f), 0xff));
			}
		return out;
	}

	private static Pixels glass(Pixels src, int tint)
	{
		Pixels out = tinted(src, tint, 0.8f);
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
			{
				int c = out.get(x, y);
				if (Colors.a(c) == 0)
					continue;
				// Edges are judged on the source, not on the tinted copy, since tinting keeps each
				// pixel's alpha.
				if (edge(src, x, y, false))
					out.set(x, y, Colors.withAlpha(Colors.shade(c, 0.3f), 230));
				else
					out.set(x, y, Colors.withAlpha(c, 110));
			}
		return out;
	}

	private static Pixels inverted(Pixels src)
	{
		return map(src, c -> Colors.argb(Colors.a(c),
			255 - Colors.r(c), 255 - Colors.g(c), 255 - Colors.b(c)));
	}

	private static Pixels pastel(Pixels src, int tint)
	{
		return map(src, c ->
		{
			int mixed = Colors.lerp(c, Colors.withAlpha(tint, Colors.a(c)), 0.30f);
			return Colors.lerp(mixed, Colors.withAlpha(0xffffff, Colors.a(c)), 0.42f);
		});
	}

	private static Pixels silhouette(Pixels src, int tint)
	{
		return map(src, c -> Colors.withAlpha(
			Colors.shade(tint, (Colors.luminance(c) - 0.5f) * 0.25f), Colors.a(c)));
	}

	private static Pixels hueShift(Pixels src, float hue)
	{
		return map(src, c ->
		{
			float[] hsv = Colors.toHsv(c);
			return Colors.fromHsv(hsv[0] + hue, hsv[1], hsv[2], Colors.a(c));
		});
	}

	private static Pixels palette(Pixels src, int[] pal)
	{
		return map(src, c ->
		{
			float l = Colors.luminance(c);
			// The 1.05 factor lets bright pixels reach the top entry before luminance hits 1; with
			// five entries, 0.77 gives 4.04, so index 4. The min caps luminance 1 at the last
			// entry.
			int i = Math.min(pal.length - 1, (int) (l * pal.length * 1.05f));
			return Colors.withAlpha(pal[i], Colors.a(c));
		});
	}

	private static Pixels sparkle(Pixels src)
	{
		Pixels out = src.copy();
		for (int y = 0; y < out.h; y++)
			for (int x = 0; x < out.w; x++)
			{
				int c = out.get(x, y);
				if (Colors.a(c) == 0)
					continue;
				// Both multipliers are odd, so the low four bits are a permutation of x mod 16 for
				// a fixed y: exactly one pixel in every aligned run of 16 along a row is lit.
				int hsh = (x * 73856093) ^ (y * 19349663);
				if ((hsh & 0xf) == 0)
					out.set(x, y, Colors.withAlpha(0xffffff, Colors.a(c)));
			}
		return out;
	}

	// ------------------------------------------------------------------------ Block styles

	private static Pixels clean(Pixels src, int tint)
	{
		Pixels out = new Pixels(src.w, src.h);
		int t = Math.max(1, src.w / 16);
		int border = Colors.shade(tint, -0.30f);
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
			{
				boolean e = x < t || y < t || x >= src.w - t || y >= src.h - t;
				// Deterministic per-pixel noise so the fill never reads as one flat colour.
				float n = ((x * 31 + y * 17) * 2654435761L >>> 28 & 7) / 7f;
				out.set(x, y, e ? border : Colors.shade(tint, (n - 0.5f) * 0.06f));
			}
		return out;
	}

	private static Pixels bordered(Pixels src, int tint)
	{
		Pixels out = src.copy();
		int t = Math.max(1, src.w / 16);
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
				if (x < t || y < t || x >= src.w - t || y >= src.h - t)
					out.set(x, y, tint | 0xff000000);
		return out;
	}

	private static Pixels checker(Pixels src, int tint)
	{
		Pixels out = new Pixels(src.w, src.h);
		// A quarter of the width per cell gives a 4 by 4 board whatever the resolution.
		int cell = Math.max(1, src.w / 4);
		int dark = Colors.shade(tint, -0.25f);
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
				out.set(x, y, (((x / cell) + (y / cell)) & 1) == 0 ? tint : dark);
		return out;
	}

	private static Pixels dots(Pixels src, int tint)
	{
		Pixels out = new Pixels(src.w, src.h);
		// At least 2 so the dot offset `cell / 2` is 1 or more; a 16-wide face gets dots at x and
		// y equal to 2 mod 4.
		int cell = Math.max(2, src.w / 4);
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
			{
				boolean dot = (x % cell) == cell / 2 && (y % cell) == cell / 2;
				out.set(x, y, dot ? tint | 0xff000000 : DARK);
			}
		return out;
	}

	/** Set proportion 0..1: 1 shows the new look fully, 0 keeps the source art. */
	private static Pixels mix(Pixels src, Pixels styled, float f)
	{
		// Modifies `styled` in place and returns it; pixels transparent in the source keep the
		// styled value.
		if (f >= 1f)
			return styled;
		for (int i = 0; i < styled.px.length; i++)
			if (Colors.a(src.px[i]) != 0)
				styled.px[i] = Colors.lerp(src.px[i], styled.px[i], f);
		return styled;
	}

	// ------------------------------- Detailed styles. Most colour pixels by their depth from the
	// drawing's edge (the transparent background for items, the image border for blocks), by the
	// source luminance and by deterministic noise.

	private interface PixelFn { int apply(int x, int y, int c); }

	private static Pixels each(Pixels src, PixelFn f)
	{
		Pixels out = src.copy();
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
			{
				// Reads neighbours from `src` and writes into a separate copy, so a function's
				// output never feeds later pixels.
				int c = src.px[y * src.w + x];
				if (Colors.a(c) != 0)
					out.px[y * src.w + x] = f.apply(x, y, c);
			}
		return out;
	}

	/** Band width in pixels: a sixteenth of a square image, a sixty-fourth of a non-square one. */
	private static int unit(Pixels src)
	{
		// Examples: 16x16 gives 1, 64x64 gives 4, a 128-wide non-square image gives 2.
		return Math.max(1, src.w == src.h ? src.w / 16 : src.w / 64);
	}

	/** Distance from the drawing's edge, in pixels (1 on the edge, 0 outside): the transparent
	 *  background (items) or the image border (blocks). */
	private static int[] depth(Pixels src, boolean reverse)
	{
		int w = src.w, h = src.h;
		int[] d = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++)
			{
				int i = y * w + x;
				// Block faces ignore alpha: depth is the distance to the nearest image border plus
				// 1, so (3,10) on a 16x16 face has depth min(3,10,12,5)+1 = 4.
				if (reverse)
					d[i] = Math.min(Math.min(x, y), Math.min(w - 1 - x, h - 1 - y)) + 1;
				else if (src.opaqueAt(x, y))
					d[i] = 1 + Math.min(y > 0 ? d[i - w] : 0, x > 0 ? d[i - 1] : 0);
			}
		// The reverse pass pulls in distances from below and right; without it depth would only
		// measure toward the top and left edges.
		if (!reverse)
			for (int y = h - 1; y >= 0; y--)
				for (int x = w - 1; x >= 0; x--)
				{
					int i = y * w + x;
					if (d[i] > 0)
						d[i] = Math.min(d[i], 1 + Math.min(y < h - 1 ? d[i + w] : 0, x < w - 1 ? d[i + 1] : 0));
				}
		return d;
	}

	private static boolean outside(Pixels src, int x, int y, boolean reverse)
	{
		return x < 0 || y < 0 || x >= src.w || y >= src.h || (!reverse && !src.opaqueAt(x, y));
	}

	/** 1 when the outside lies within u pixels to the left or above, -1 when to the right or below, else 0. */
	private static int facing(Pixels src, int x, int y, boolean reverse, int u)
	{
		// Left and up are tested first, so a top-left corner, and any pixel close to outside on
		// both sides, counts as lit.
		for (int k = 1; k <= u; k++)
			if (outside(src, x - k, y, reverse) || outside(src, x, y - k, reverse))
				return 1;
		for (int k = 1; k <= u; k++)
			if (outside(src, x + k, y, reverse) || outside(src, x, y + k, reverse))
				return -1;
		return 0;
	}

	/** Min/span of luminance over the drawing (alpha > 0x10), so ramps adapt to the source art. */
	private static float[] lumRange(Pixels src)
	{
		float lo = 1f, hi = 0f;
		for (int c : src.px)
			if (Colors.a(c) > 0x10)
			{
				float l = Colors.luminance(c);
				lo = Math.min(lo, l);
				hi = Math.max(hi, l);
			}
		// A span under 0.05 would blow up `norm`, so flat art maps to l - lo + 0.5, about the
		// middle. An image with no pixel above alpha 0x10 gives lo 1, hi 0 and lands here too.
		return hi - lo < 0.05f ? new float[]{lo - 0.5f, 1f} : new float[]{lo, hi - lo};
	}

	private static float norm(float[] range, int c)
	{
		return Math.max(0f, Math.min(1f, (Colors.luminance(c) - range[0]) / range[1]));
	}

	private static int ramp(int[] pal, float v)
	{
		// Clamped at both ends, so callers may pass values below 0 or above 1 from added noise.
		return pal[Math.max(0, Math.min(pal.length - 1, (int) (v * pal.length)))];
	}

	private static float hash(int x, int y, int seed)
	{
		// Integer overflow wraps by design; the shift-xor-multiply rounds spread each coordinate
		// bit over the result, and the low 24 bits become a value in 0..1.
		int h = x * 0x8da6b343 + y * 0xd8163841 + seed * 0xcb1ab31f;
		h ^= h >>> 16;
		h *= 0x85ebca6b;
		h ^= h >>> 13;
		h *= 0xc2b2ae35;
		h ^= h >>> 16;
		return (h & 0xffffff) / (float) 0xffffff;
	}

	/** Smoothed value noise, periodic over {@code size} so it tiles. */
	private static float noise(int x, int y, int cell, int size, int seed)
	{
		// Lattice coordinates wrap modulo `size / cell`, so the noise at x and at x + size matches
		// when size is a multiple of cell; a 16 image with cell 4 repeats every 4 cells.
		int period = Math.max(1, size / cell);
		float fx = (float) x / cell, fy = (float) y / cell;
		int x0 = (int) Math.floor(fx), y0 = (int) Math.floor(fy);
		float tx = fx - x0, ty = fy - y0;
		// Smoothstep fade hides the lattice seams a plain linear blend would show.
		tx = tx * tx * (3 - 2 * tx);
		ty = ty * ty * (3 - 2 * ty);
		int xa = Math.floorMod(x0, period), xb = Math.floorMod(x0 + 1, period);
		int ya = Math.floorMod(y0, period), yb = Math.floorMod(y0 + 1, period);
		float top = hash(xa, ya, seed) + (hash(xb, ya, seed) - hash(xa, ya, seed)) * tx;
		float bottom = hash(xa, yb, seed) + (hash(xb, yb, seed) - hash(xa, yb, seed)) * tx;
		return top + (bottom - top) * ty;
	}

	private static float smooth(float a, float b, float v)
	{
		float t = Math.max(0f, Math.min(1f, (v - a) / (b - a)));
		return t * t * (3 - 2 * t);
	}

	/** The background tint's own hue as a jewel colour; near-grey tints fall back to {@code fallback}. */
	private static int vivid(int tint, int fallback)
	{
		float[] hsv = Colors.toHsv(tint);
		// Saturation below 0.18 counts as grey; otherwise saturation is raised to at least 0.6 and
		// value to at least 0.85, keeping the hue.
		return hsv[1] < 0.18f ? fallback : Colors.fromHsv(hsv[0], Math.max(0.6f, hsv[1]), Math.max(0.85f, hsv[2]), 0xff);
	}

	// ------------------------------------------------------------------------- Styles

	// Draws a faceted diamond-shaped gem of radius r at the drawing's deepest point, keeping the
	// existing alpha; with reverse true a gold ring surrounds it.
	private static void gem(Pixels out, Pixels src, int[] d, int color, int r, boolean reverse)
	{
		float sx = 0, sy = 0;
		int n = 0;
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
				if (d[y * src.w + x] > 0)
				{
					sx += x;
					sy += y;
					n++;
				}
		if (n == 0) return;
		sx /= n; sy /= n;
		// The centre is the drawing's deepest spot, ties broken toward the drawing's centroid.
		int best = -1, bx = 0, by = 0;
		float bestDist = Float.MAX_VALUE;
		for (int y = 0; y < src.h; y++)
			for (int x = 0; x < src.w; x++)
			{
				int dd = d[y * src.w + x];
				float dist = (x - sx) * (x - sx) + (y - sy) * (y - sy);
				// `best` starts at -1, so the first pixel always wins even when every depth is 0.
				if (dd > best || (dd == best && dist < bestDist))
				{
					best = dd;
					bestDist = dist;
					bx = x;
					by = y;
				}
			}
		// Keep the gem inside the drawing.
		r = Math.max(1, Math.min(r, best - 1));
		color |= 0xff000000;
		int glint = Math.max(1, r / 2);
		for (int dy = -r - 1; dy <= r + 1; dy++)
			for (int dx = -r - 1; dx <= r + 1; dx++)
			{
				int x = bx + dx, y = by + dy;
				int m = Math.abs(dx) + Math.abs(dy);
				// The ring at Manhattan distance r+1 exists only in reverse mode.
				if (m > r + (reverse ? 1 : 0) || x < 0 || y < 0 || x >= src.w || y >= src.h)
					continue;
				if (d[y * src.w + x] == 0)
					continue; // only ever tint pixels the underlying item actually drew
				int c;
				if (m > r)
					// ring: darker gold on the lower right, lighter on the upper left
					c = dy >= 0 && (dy != 0 || dx >= 0) ? GOLD[1] : GOLD[3];
				else if (r == 1 ? (dx == 0 && dy == -1) : (dx == -glint && dy == -glint))
					c = Colors.lerp(color, 0xffffffff, 0.75f); // glint
				else if (m <= r / 2)
					c = Colors.shade(color, 0.18f); // lit centre keeps the gem bright
				else
				{
					// facets: lighter toward the top and left, darker toward the bottom and right
					float s = (dy < 0 ? 0.32f : dy > 0 ? -0.38f : 0f)
						+ (dx < 0 ? 0.12f : dx > 0 ? -0.14f : 0f);
					c = Colors.shade(color, s);
				}
				out.set(x, y, Colors.withAlpha(c, Colors.a(out.get(x, y))));
			}
	}

	// Royal: a gold rim (lit on the top-left, shaded on the bottom-right) around a royal purple
	// ramp with scattered brighter cells, plus a gem in the tint's hue; in reverse mode the third
	// band is gold too and the gem is larger and ringed.
	private static Pixels royal(Pixels src, int tint, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		Pixels out = each(src, (x, y, c) ->
		{
			// Layer 0 is the outermost u pixels, layer 1 the next u, and so on.
			int layer = (d[y * src.w + x] - 1) / u;
			int col;
			if (layer == 0)
			{
				int f = facing(src, x, y, reverse, u);
				col = f > 0 ? GOLD[3] : f < 0 ? GOLD[1] : GOLD[2];
			}
			else if (reverse && layer == 2)
			{
				col = GOLD[2];
			}
			else
			{
				col = ramp(ROYAL, 0.15f + norm(lr, c) * 0.85f);
				// scattered brighter cells
				if (hash(x / u, y / u, 31) > 0.93f)
					col = Colors.shade(col, 0.25f);
			}
			return Colors.withAlpha(col, Colors.a(c));
		});
		// Blocks get a gem three units in radius; the fallback colour applies only when the tint
		// is near grey.
		gem(out, src, d, vivid(tint, 0xffe0284a), reverse ? 3 * u : u, reverse);
		return out;
	}

	// Galaxy: deep-space ramp with nebula clouds tinted toward the picked colour and sparse stars;
	// items get a rim lit on the top-left and dark elsewhere.
	private static Pixels galaxy(Pixels src, int tint, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		int neb = vivid(tint, 0xffb050e8);
		int neb2 = Colors.fromHsv(Colors.toHsv(neb)[0] - 0.12f, 0.75f, 0.85f, 0xff);
		return each(src, (x, y, c) ->
		{
			float l = norm(lr, c);
			int col = Colors.lerp(0xff05040f, 0xff1a1438, l * 0.8f);
			// Two nebula fields in different colours.
			float n1 = noise(x, y, 4 * u, src.w, 3);
			float n2 = noise(x, y, 4 * u, src.w, 4);
			col = Colors.lerp(col, Colors.shade(neb, -0.15f), smooth(0.5f, 0.85f, n1) * 0.7f);
			col = Colors.lerp(col, Colors.shade(neb2, -0.2f), smooth(0.55f, 0.9f, n2) * 0.55f);
			// stars: sparse, on a deterministic grid
			float s = (x % u == 0 && y % u == 0) ? hash(x / u, y / u, 9) : 0f;
			if (s > 0.92f)
				col = s > 0.975f ? 0xffffffff : Colors.lerp(col, 0xffe8e4ff, 0.7f);
			// Item rim: lit on the top-left, dark elsewhere
			if (!reverse && (d[y * src.w + x] - 1) / u == 0)
				col = facing(src, x, y, false, u) > 0 ? Colors.lerp(0xff7a6ad8, neb, 0.3f) : 0xff2e2468;
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	// Frost: noisy ice ramp with scattered white glints, and a rim that is bright on the top-left
	// and dark on the bottom-right.
	private static Pixels frost(Pixels src, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			int layer = (d[y * src.w + x] - 1) / u;
			int f = layer == 0 ? facing(src, x, y, reverse, u) : 0;
			int col;
			if (f > 0)
				col = FROST[4];
			else if (f < 0)
				col = reverse ? FROST[1] : FROST[0];
			else
			{
				float n = noise(x, y, 4 * u, src.w, 12);
				col = ramp(FROST, 0.2f + norm(lr, c) * 0.5f + (n - 0.5f) * 0.4f);
				// scattered glints
				if (hash(x, y, 13) > 0.94f)
					col = 0xffffffff;
			}
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	// Inferno: a fire ramp driven by luminance, depth, height and noise; items get a speckled
	// dark-red rim.
	private static Pixels inferno(Pixels src, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			int dd = d[y * src.w + x];
			if ((dd - 1) / u == 0 && !reverse)
				return Colors.withAlpha(hash(x, y, 17) > 0.8f ? FIRE[2] : FIRE[1], Colors.a(c));
			// The terms can sum past 1 (up to about 1.35 with the offset); `ramp` clamps to the
			// hottest colour.
			float heat = 0.3f * norm(lr, c)                        // sprite highlights stay hottest
				+ 0.3f * Math.min(1f, (dd - 1) / (2f * u))  // hotter further from the edge
				+ 0.35f * y / src.h                          // hotter toward the bottom
				+ (noise(x, y, 3 * u, src.w, 18) - 0.5f) * 0.5f;
			return Colors.withAlpha(ramp(FIRE, 0.15f + heat), Colors.a(c));
		});
	}

	// Lava: noise splits the drawing into dark crust, a red crust edge and glowing flow with
	// bright cracks; items get a near-black rim.
	private static Pixels lava(Pixels src, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			float l = norm(lr, c);
			if (!reverse && (d[y * src.w + x] - 1) / u == 0)
				return Colors.withAlpha(0xff1a0a07, Colors.a(c));
			float n = noise(x, y, 4 * u, src.w, 21) * 0.6f + noise(x, y, 2 * u, src.w, 22) * 0.4f;
			// coarse field: cooled crust vs open flow
			float crust = noise(x, y, 4 * u, src.w, 64) * 0.7f + noise(x, y, 2 * u, src.w, 65) * 0.3f;
			int col;
			if (crust > 0.56f)
				// Crust keeps the sprite's light/dark variation, roughened per cell.
				col = Colors.lerp(0xff1c0e0a, 0xff4a261a, l * 0.7f + (hash(x / u, y / u, 23) - 0.5f) * 0.4f);
			else if (crust > 0.5f)
				col = LAVA[0]; // crust edge
			else
			{
				// Glow peaks at 1 where n is 0.5 and drops to 0 once n is 0.2 away, leaving thin
				// bright lines.
				float glow = Math.max(0f, 1f - Math.abs(n - 0.5f) * 5f); // bright cracks
				col = ramp(LAVA, 0.1f + glow * 0.8f + l * 0.2f);
			}
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	// Toxic: green ramp brightened by noise, with scattered pale bubbles and dark pits; items get a
	// light rim, brightest on the top-left.
	private static Pixels toxic(Pixels src, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			int layer = (d[y * src.w + x] - 1) / u;
			int col;
			if (layer == 0 && !reverse)
				col = facing(src, x, y, false, u) > 0 ? TOXIC[4] : TOXIC[3];
			else
			{
				float n = noise(x, y, 4 * u, src.w, 25);
				col = ramp(TOXIC, (reverse ? 0.3f : 0.1f) + norm(lr, c) * (reverse ? 0.25f : 0.45f)
					+ smooth(0.45f, 0.8f, n) * 0.4f);
				float b = hash(x / u, y / u, 26);
				if (b > 0.93f)
					col = 0xffeaffc0; // bubble
				else if (b < 0.05f)
					col = TOXIC[0]; // pit
			}
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	// Void: violet outer bands fading into a near-black interior with sparse violet specks.
	private static Pixels voidStyle(Pixels src, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			int layer = (d[y * src.w + x] - 1) / u;
			int col = switch (layer)
			{
				case 0 -> 0xffb45cff;
				case 1 -> 0xff5a1e9a;
				case 2 -> reverse ? 0xff2c0f4e : 0xff0e0818;
				default -> Colors.lerp(0xff040306, 0xff130d1e, norm(lr, c));
			};
			if (layer >= 2 && hash(x, y, 29) > 0.95f)
				col = 0xff8050d8; // speck
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	// Rainbow: hue rides the diagonal so the drawing separates into colour bands; luminance sets
	// value so every band keeps the sprite's shading.
	private static Pixels rainbow(Pixels src, float hue, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			// The added offset runs from 1/(w+h) at the bottom-left to (w+h-1)/(w+h) at the
			// top-right, so one full hue cycle spans the diagonal.
			float hh = hue + (float) (x - y + src.h) / (src.w + src.h);
			float v = 0.7f + 0.3f * norm(lr, c);
			if (!reverse && (d[y * src.w + x] - 1) / u == 0)
				v *= 0.5f; // darker rim
			return Colors.fromHsv(hh, 0.72f, v, Colors.a(c));
		});
	}

	// -------------------------------- Gems (Ruby / Emerald / Sapphire / Amethyst): a faceted jewel.
	// The rim is lit on the top-left and shadowed on the bottom-right; the interior alternates
	// shades in bands (diamond-shaped rings for blocks, diagonals for items) with scattered glints.
	private static Pixels gemstone(Pixels src, int[] pal, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			int layer = (d[y * src.w + x] - 1) / u;
			int f = layer == 0 ? facing(src, x, y, reverse, u) : 0;
			int idx;
			if (f > 0)
				idx = 4; // lit rim
			else if (f < 0)
				idx = 0; // shadowed rim
			else
			{
				int band = reverse
					? (Math.abs(2 * x + 1 - src.w) + Math.abs(2 * y + 1 - src.h)) / (5 * u)
					: (x - y + src.w) / (3 * u);
				float l = norm(lr, c);
				int base = reverse ? (l > 0.85f ? 2 : 1) : Math.round(l * 2f);
				// Interior indices stay within 1..3 so 0 and 4 remain distinct for the rim and
				// glints.
				idx = Math.max(1, Math.min(3, base + (band & 1)));
				// scattered glints
				if (hash(x, y, 33) > 0.95f)
					idx = 4;
			}
			return Colors.withAlpha(pal[idx], Colors.a(c));
		});
	}

	// Obsidian: a dark noisy ramp with scattered purple and grey flecks; items get a rim lit purple
	// on the top-left.
	private static Pixels obsidian(Pixels src, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			int f = (d[y * src.w + x] - 1) / u == 0 && !reverse ? facing(src, x, y, false, u) : 0;
			int col;
			if (f != 0)
				col = f > 0 ? 0xff8a6ac8 : OBSIDIAN[3];
			else
			{
				float n = noise(x, y, 4 * u, src.w, 37);
				col = ramp(OBSIDIAN, norm(lr, c) * 0.35f + n * 0.55f + (reverse ? 0f : 0.15f));
				float s = hash(x / u, y / u, 38);
				if (s > 0.92f)
					col = s > 0.97f ? 0xff8a6ac8 : OBSIDIAN[3]; // flecks
			}
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	// Circuit: dark board with traces in the tint's hue; each cell's centre connects to its
	// neighbours by a hash that wraps around the image, so the pattern tiles, and connected
	// centres get a bright pad.
	private static Pixels circuit(Pixels src, int tint, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		int cell = 4 * u;
		// Neighbour hashes are taken modulo the cell count, so a cell's `left` flag is the `right`
		// flag of the cell before it, wrapping at the image edge; wires therefore meet across cell
		// boundaries.
		int cells = Math.max(1, src.w / cell);
		int mid = cell / 2;
		int trace = vivid(tint, 0xff3ce6a0);
		return each(src, (x, y, c) ->
		{
			if (!reverse && (d[y * src.w + x] - 1) / u == 0)
				return Colors.withAlpha(Colors.shade(trace, -0.15f), Colors.a(c));
			int cx = x / cell, cy = y / cell;
			int lx = x % cell, ly = y % cell;
			boolean right = hash(cx % cells, cy % cells, 46) > 0.45f;
			boolean left = hash(Math.floorMod(cx - 1, cells), cy % cells, 46) > 0.45f;
			boolean down = hash(cx % cells, cy % cells, 146) > 0.5f;
			boolean up = hash(cx % cells, Math.floorMod(cy - 1, cells), 146) > 0.5f;
			// Wires are one unit thick, running through the unit that holds the cell centre.
			boolean onRow = ly / u == mid / u;
			boolean onCol = lx / u == mid / u;
			boolean wire = (onRow && (lx >= mid ? right : left)) || (onCol && (ly >= mid ? down : up));
			int col = Colors.lerp(0xff071610, 0xff15352a, norm(lr, c) * 0.8f);
			if (onRow && onCol && (right || left || up || down))
				col = Colors.shade(trace, 0.45f); // pad
			else if (wire)
				col = trace;
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	// -------------------------------- Ghost: pale, slightly tinted and see-through. Interior alpha
	// tracks brightness; the drawing's outer ring is brighter and more opaque.
	private static Pixels ghost(Pixels src, int tint)
	{
		int u = unit(src);
		// Always silhouette depth, so even on an opaque image the rim is only the image border's
		// outer unit.
		int[] d = depth(src, false);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			float l = norm(lr, c);
			int col = Colors.lerp(Colors.lerp(0xffc4d0f0, 0xffffffff, l), tint, 0.1f);
			boolean rim = (d[y * src.w + x] - 1) / u == 0;
			// Interior opacity runs from 0x5a to 0xa0 with brightness, then is scaled by the
			// source alpha.
			int a = rim ? 225 : 0x5a + Math.round(l * 0x46);
			return Colors.withAlpha(rim ? Colors.shade(col, 0.4f) : col,
				Math.round(Colors.a(c) * a / 255f));
		});
	}

	// -------------------------------- Holo: a hue that waves along the diagonal, alternating
	// scan-line rows, and the sprite's own shading as value; items get a pale rim and translucency.
	private static Pixels holo(Pixels src, boolean reverse)
	{
		int u = unit(src);
		int[] d = depth(src, reverse);
		float[] lr = lumRange(src);
		return each(src, (x, y, c) ->
		{
			float l = norm(lr, c);
			float hh = 0.62f + 0.22f * (float) Math.sin((x - y) / (float) src.w * Math.PI * 2 * 0.8f) + l * 0.08f;
			boolean scan = (y / u & 1) == 1;
			if (!reverse && (d[y * src.w + x] - 1) / u == 0)
				return Colors.withAlpha(0xffdcffff, Colors.a(c)); // pale rim
			int col = Colors.fromHsv(hh, 0.45f, scan ? 0.72f + 0.2f * l : 0.85f + 0.15f * l, 0xff);
			// Block faces stay fully opaque; items are made translucent, more so on scan rows.
			return Colors.withAlpha(col, reverse ? 0xff : Math.round(Colors.a(c) * (scan ? 0.55f : 0.85f)));
		});
	}

	// -------------------------------- Marble: pale stone with grey veins along a noise-warped
	// diagonal wave, each vein edged by a lighter grey band.
	private static Pixels marble(Pixels src, boolean reverse)
	{
		float[] lr = lumRange(src);
		int u = unit(src);
		return each(src, (x, y, c) ->
		{
			float n = noise(x, y, 8 * u, src.w, 45) * 0.7f + noise(x, y, 4 * u, src.w, 46) * 0.3f;
			// Veins where a noise-warped diagonal sine wave crosses zero.
			float v = (float) Math.abs(Math.sin((x + y) / (float) src.w * Math.PI * 2 + n * 7f));
			int col = Colors.lerp(0xffdcdce2, 0xfff4f4f7, norm(lr, c) * 0.3f + 0.45f);
			if (v < 0.09f)
				col = 0xff8e8e9a; // vein
			else if (v < 0.2f)
				col = 0xffbdbdc6; // vein edge
			return Colors.withAlpha(col, Colors.a(c));
		});
	}

	/**
	 * Dispatch one of the detailed styles above.
	 *
	 * @return {@code null} for any unrecognised name, in which case {@link #apply} keeps a copy
	 *         of the source
	 */
	private static Pixels fancy(String style, Pixels src, boolean reverse, Params p)
	{
		return switch (style)
		{
			case "Royal" -> royal(src, p.tint, reverse);
			case "Galaxy" -> galaxy(src, p.tint, reverse);
			case "Frost" -> frost(src, reverse);
			case "Inferno" -> inferno(src, reverse);
			case "Lava" -> lava(src, reverse);
			case "Toxic" -> toxic(src, reverse);
			case "Void" -> voidStyle(src, reverse);
			case "Rainbow" -> rainbow(src, p.hue, reverse);
			case "Ruby" -> gemstone(src, RUBY, reverse);
			case "Emerald" -> gemstone(src, EMERALD, reverse);
			case "Sapphire" -> gemstone(src, SAPPHIRE, reverse);
			case "Amethyst" -> gemstone(src, AMETHYST, reverse);
			case "Obsidian" -> obsidian(src, reverse);
			case "Circuit" -> circuit(src, p.tint, reverse);
			case "Ghost" -> ghost(src, p.tint);
			case "Holo" -> holo(src, reverse);
			case "Marble" -> marble(src, reverse);
			default -> null;
		};
	}
}
