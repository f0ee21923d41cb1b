/*
 * Maps landing design names to textures and supplies the timing curves used to animate them. Names
 * pass through migrate, so unknown input falls back to "Reactor" and index always stays within
 * ALL. CELL, WIDTH and HEIGHT describe a grid of six by four cells, which gives 24, the number of
 * values frame returns.
 */
package dev.daldebex.visuals.modules.motion;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_2960;

public final class LandingDesigns {
	public static final List<String> ALL = List.of(
			"Reactor", "Supernova", "Crimson Vortex", "Neon Circuit", "Arcane Bloom", "Scarlet Singularity",
			"Frost Shatter", "Solar Eclipse", "Thunder Crown", "Sakura Spiral", "Emerald Orbit",
			"Void Fracture", "Astral Shuriken", "Seraph Wings", "Hex Grid", "Crimson Sigil", "Sakura Crest", "Void Maze");
	public static final int CELL = 192, WIDTH = 1152, HEIGHT = 768;

	/**
	 * TEXTURES runs in the same order as ALL; for example "Crimson Vortex" loads
	 * crimson_vortex.png.
	 */
	private static final class_2960[] TEXTURES = ALL.stream().map(s -> class_2960.method_60655(
			"visualbyaxolbtc", "textures/jump_circles/" + asset(s) + ".png")).toArray(class_2960[]::new);

	private LandingDesigns() {}

	public static String asset(String s) {
		return s.toLowerCase(Locale.ROOT).replace(' ', '_');
	}

	public static String migrate(String s) {
		// Strips a " [2D]" or " [3D]" suffix, so "Frost Shatter [3D]" becomes "Frost Shatter".
		s = s.replace(" [2D]", "").replace(" [3D]", "");
		return ALL.contains(s) ? s : "Reactor";
	}

	public static int index(String s) {
		return Math.max(0, ALL.indexOf(migrate(s)));
	}

	public static class_2960 texture(String s) {
		return TEXTURES[index(s)];
	}

	public static int frame(double t) {
		t = Math.clamp(Double.isFinite(t) ? t : 0, 0, 1);
		// A non-finite t counts as 0. The 0.75 power moves through early frames faster, so t = 0.5
		// gives frame 14, and 23.999 keeps t = 1 at frame 23.
		return (int) (Math.pow(t, 0.75) * 23.999);
	}

	public static double rotation(String style, int layer, double t) {
		// Even layers spin one way and odd layers the other, at a speed between 0.5 and 1.46
		// chosen by the design index; each layer is offset by 0.35.
		return (layer % 2 == 0 ? 1 : -1) * t * (0.5 + index(style) % 5 * 0.24) + layer * 0.35;
	}

	public static double radius(double t) {
		// Eases out from 0.22 to 1; t = 0.5 gives about 0.951.
		return 0.22 + 0.78 * (1 - Math.pow(1 - Math.clamp(t, 0, 1), 4));
	}

	public static double opacity(double t) {
		// Opacity reaches full by t = 0.04 and fades from about t = 0.737.
		return t <= 0 || t >= 1 ? 0 : Math.min(1, t * 25) * Math.min(1, (1 - t) * 3.8);
	}

	public static double layerScale(int layer) {
		return Math.pow(0.88, layer);
	}

	public static double layerOpacity(int layer) {
		// Every layer from 2 on uses 0.22.
		return layer == 0 ? 1 : layer == 1 ? 0.38 : 0.22;
	}

	public static double lift(int layer, double t, double depth) {
		// Layer 0 never lifts; the other layers peak at layer * depth when t is 0.5.
		return layer * depth * Math.sin(Math.PI * Math.clamp(t, 0, 1));
	}
}
