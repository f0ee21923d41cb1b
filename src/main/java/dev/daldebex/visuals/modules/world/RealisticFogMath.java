/*
 * Turns fog settings into start and end distances and blends colours, replacing each non-finite
 * input with a default before clamping it.
 */
package dev.daldebex.visuals.modules.world;

/** Pure fog calculations: block start/thickness plus density range, and colour tinting. */
public final class RealisticFogMath {
	public record Range(float start, float end) {}

	public static Range range(boolean everywhere, double start, double thickness, double density, double nearbyHaze) {
		start = bounded(start, 16, 0, 512);
		thickness = bounded(thickness, 96, 8, 1024);
		density = bounded(density, 1, .1, 4);
		nearbyHaze = bounded(nearbyHaze, .12, 0, .6);
		// Start 16, thickness 96 and density 2 give an end of 64; in everywhere mode the end is
		// 48.
		double end = (everywhere ? 0 : start) + thickness / density;
		// The negative start puts distance 0 nearbyHaze of the way from start to end; haze is
		// capped at 0.6 so 1 − haze stays positive.
		double measuredStart = everywhere ? -end * nearbyHaze / (1 - nearbyHaze) : start;
		return new Range((float) measuredStart, (float) end);
	}

	public static int color(int natural, int tint, double strength) {
		strength = bounded(strength, .65, 0, 1);
		int rgb = 0;
		for (int shift = 0; shift <= 16; shift += 8) {
			// Channel 200 blended toward 0 at strength 0.65 becomes 70, and alpha is kept from
			// natural.
			int value = (int) Math.round(((natural >>> shift & 255) * (1 - strength) + (tint >>> shift & 255) * strength));
			rgb |= value << shift;
		}
		return natural & 0xff000000 | rgb;
	}

	private static double bounded(double value, double fallback, double min, double max) {
		return Math.clamp(Double.isFinite(value) ? value : fallback, min, max);
	}

	private RealisticFogMath() {}
}
