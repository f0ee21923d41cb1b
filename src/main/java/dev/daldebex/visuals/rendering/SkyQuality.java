/*
 * Turns a quality mode name and a source size into an output width, height and detail level. Fixed
 * modes set the scale directly, automatic modes take budget's limit from a preferred height and
 * pixel count, and adaptive modes are further scaled by the caller's quality. Every result keeps
 * its longer edge within 8192 and each edge at least 16.
 */
package dev.daldebex.visuals.rendering;

/** Resolution planning for procedural sky layers. */
public final class SkyQuality {
	public record Target(int width, int height, int detail) {}

	public static Target target(String mode, int sourceWidth, int sourceHeight, double custom, double customDetail) {
		return target(mode, sourceWidth, sourceHeight, custom, customDetail, 1.0);
	}

	/** Whether the mode is an automatic one that takes the adaptive scale reduction. */
	public static boolean adaptive(String mode) {
		return mode.equals("Balanced") || mode.equals("Performance") || mode.equals("Cinematic");
	}

	/**
	 * Example: the default branch at 1920×1080 gives min(0.9, 1, 1) = 0.9, so 1728×972 with detail
	 * 2, while "4K Ultra" at that size scales by 2 to 3840×2160.
	 */
	public static Target target(String mode, int sourceWidth, int sourceHeight, double custom, double customDetail, double adaptiveQuality) {
		int sw = Math.max(16, sourceWidth), sh = Math.max(16, sourceHeight);
		double scale;
		int detail;
		switch (mode) {
			case "4K Ultra" -> {
				scale = Math.max(1.0, 2160.0 / sh);
				detail = 3;
			}
			case "Native Ultra" -> {
				scale = 1.0;
				detail = 3;
			}
			case "Custom" -> {
				scale = Math.clamp(custom, 0.35, 1.0);
				detail = (int)Math.clamp(customDetail, 1, 3);
			}
			case "Performance" -> {
				scale = budget(sw, sh, 0.55, 600, 640_000);
				detail = 1;
			}
			case "Cinematic" -> {
				scale = budget(sw, sh, 1.0, 1080, 2_073_600);
				detail = 3;
			}
			default -> {
				scale = budget(sw, sh, 0.90, 1080, 2_073_600);
				detail = 2;
			}
		}
		// Any mode name not listed in adaptive, including unknown names that fall to the default
		// branch, skips this reduction.
		if (adaptive(mode)) scale *= Math.clamp(adaptiveQuality, 0.5, 1.0);
		// Keep the longer edge within the maximum texture size.
		scale = Math.min(scale, 8192.0 / Math.max(sw, sh));
		return new Target(Math.max(16, (int)Math.round(sw * scale)), Math.max(16, (int)Math.round(sh * scale)), detail);
	}

	private static double budget(int width, int height, double maximum, int preferredHeight, int preferredPixels) {
		// The smaller of the cap, the height ratio and the square root of the pixel ratio.
		return Math.min(maximum, Math.min((double)preferredHeight / height, Math.sqrt(preferredPixels / ((double)width * height))));
	}

	private SkyQuality() {}
}
