/*
 * Pure formulas for lava mist source strength, particle cap, fade and ember colour.
 */
package dev.daldebex.visuals.rendering;

public final class LavafallMistMath {
	public static boolean aboveLava(double relativeY, double fluidHeight) {
		return relativeY >= fluidHeight + 0.01;
	}

	public static int cap(String quality) {
		// Any string other than Low or High gives 128.
		return quality.equals("Low") ? 64 : quality.equals("High") ? 192 : 128;
	}

	public static double strength(boolean impact, int fallHeight, int neighbours) {
		// Example: impact, height 5, two neighbours gives 0.35 + 0.26 + 0.65 + ln 6 * 0.4 ≈ 1.98.
		return Math.min(3, 0.35 + Math.clamp(neighbours, 0, 4) * 0.13 + (impact ? 0.65 + Math.log1p(Math.max(0, fallHeight)) * 0.4 : 0));
	}

	public static double fade(double age, double life) {
		// Fades in over 10 ticks and out over the last max(10, 30% of life) ticks.
		return Math.clamp(age / 10, 0, 1) * Math.clamp((life - age) / Math.max(10, life * 0.3), 0, 1);
	}

	public static int ember(double age) {
		double t = Math.clamp(age, 0, 1);
		return 0xff0000 | ((int) (190 * (1 - t) + 35 * t) << 8) | (int) (65 * (1 - t));
	}

	public static int haze(boolean heat, boolean mist) {
		return heat ? 1 : mist ? 2 : 0;
	}

	private LavafallMistMath() {}
}
