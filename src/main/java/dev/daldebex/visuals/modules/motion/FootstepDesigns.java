/*
 * Catalogs the footstep styles: seven built-in designs drawn from animated sprite sheets and
 * eighteen imported designs with one texture each. Each imported design also carries a flag for a
 * separate right-foot image and a size multiplier. Callers pass a style's display name, which is
 * resolved to a texture location. The frame and opacity helpers turn elapsed time into a
 * sprite-sheet cell and a print's life fraction into a fade factor.
 */
package dev.daldebex.visuals.modules.motion;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.class_2960;

public final class FootstepDesigns {
	/**
	 * ORIGINAL and IDS are parallel by position, so each display name pairs with the texture id at
	 * the same index; reordering one without the other mismatches textures.
	 */
	public static final List<String> ORIGINAL = List.of("Frostprint", "Emberstep", "Sakura Steps", "Astral Dust", "Toxic Tracks", "Rose Chrome", "Ghost Paws");
	public static final String[] IDS = {"frostprint", "emberstep", "sakura_steps", "astral_dust", "toxic_tracks", "rose_chrome", "ghost_paws"};
	/**
	 * When pair is true, the right foot loads a file with a "_right" suffix. The size value
	 * multiplies the print radius in Footsteps.spawn.
	 */
	public record Imported(String name, String file, boolean pair, float size) {}
	public static final List<Imported> IMPORTED = List.of(
		new Imported("Sneakers", "sneakers", true, 1f),
		new Imported("Boots", "boots", true, 1.05f),
		new Imported("Bare Feet", "bare_feet", true, 1f),
		new Imported("Paws", "paws", false, 0.8f),
		new Imported("Bunny", "bunny", false, 0.9f),
		new Imported("Dino", "dino", true, 1.3f),
		new Imported("Bird", "bird", false, 0.75f),
		new Imported("Hearts", "hearts", false, 0.95f),
		new Imported("Stars", "stars", false, 0.95f),
		new Imported("Flames", "flames", true, 1.05f),
		new Imported("Frost", "frost", true, 1f),
		new Imported("Flowers", "flowers", true, 1f),
		new Imported("Leaves", "leaves", true, 1f),
		new Imported("Rainbow", "rainbow", true, 1f),
		new Imported("Ghost", "ghost", true, 1f),
		new Imported("Neon", "neon", true, 1f),
		new Imported("Slime", "slime", true, 1f),
		new Imported("Sparkle", "sparkle", true, 1f)
	);
	/**
	 * Built-ins come first, so each imported name sits at index 7 or later and built-in indexes 0
	 * to 6 match TEXTURES.
	 */
	public static final List<String> ALL = Stream.concat(ORIGINAL.stream(), IMPORTED.stream().map(Imported::name)).toList();
	private static final Map<String, Imported> BY_NAME;

	static {
		HashMap<String, Imported> designs = new HashMap<>();
		for (Imported design : IMPORTED) designs.put(design.name(), design);
		BY_NAME = Collections.unmodifiableMap(designs);
	}

	/**
	 * Lookup is by exact display name; built-in names and unknown strings return null.
	 */
	public static Imported imported(String style) { return BY_NAME.get(style); }
	public static boolean isImported(String style) { return imported(style) != null; }

	/**
	 * Built from IDS in order, so TEXTURES[i] belongs to ORIGINAL.get(i).
	 */
	private static final class_2960[] TEXTURES = Arrays.stream(IDS)
		.map(id -> class_2960.method_60655("visualbyaxolbtc", "textures/footsteps/" + id + ".png"))
		.toArray(class_2960[]::new);

	private FootstepDesigns() {}

	public static int index(String enumName) {
		// An unknown name gives -1 from indexOf, which is clamped to 0, so it falls back to the
		// first design.
		return Math.max(0, ALL.indexOf(enumName));
	}

	public static class_2960 texture(String style) {
		return texture(style, true);
	}

	public static class_2960 texture(String style, boolean left) {
		Imported imported = imported(style);
		// Unpaired designs, and the left foot of paired ones, use the plain file; only the right
		// foot of a paired design adds "_right".
		if (imported != null) return class_2960.method_60655("visualbyaxolbtc", "textures/imported/footsteps/" + imported.file() + (!left && imported.pair() ? "_right" : "") + ".png");
		return TEXTURES[index(style)];
	}

	public static int frame(double seconds, double speed) {
		if (!Double.isFinite(seconds) || !Double.isFinite(speed)) return 0;
		// Seconds wrap at 120 before scaling, and the tiny epsilon keeps values like 19.9999999
		// from flooring one frame low. The result is one of 24 cells. Example: 1 s at speed 1
		// gives 20, so frame 20; 1.3 s gives 26, which becomes frame 2.
		return Math.floorMod((int) Math.floor((seconds % 120d) * 20d * speed + 1.0E-7), 24);
	}

	public static double opacity(double life) {
		if (!Double.isFinite(life) || life <= 0d || life >= 1d) return 0d;
		// Fades in over the first 4% of life (life*25 reaches 1 at 0.04) and out over the last
		// third. Example: life 0.02 gives 0.5; life 0.5 gives 1; life 0.9 gives 0.3. Values at or
		// outside the ends give 0.
		return Math.min(1d, life * 25d) * Math.min(1d, (1d - life) * 3d);
	}
}
