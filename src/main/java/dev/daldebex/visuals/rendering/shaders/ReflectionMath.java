/*
 * Provides renderer-free helpers for reflections. They turn block id strings into material codes,
 * quality names into levels, and levels into step counts, and decide whether a surface takes part.
 */
package dev.daldebex.visuals.rendering.shaders;

/** Pure, renderer-free reflection material and quality helpers. */
public final class ReflectionMath {
	public static int material(String id) {
		if (id.equals("minecraft:water")) return 1;
		if (id.equals("minecraft:ice") || id.equals("minecraft:packed_ice") || id.equals("minecraft:blue_ice")) return 2;
		// endsWith matches any namespace, so an id such as other:red_stained_glass is also code 3.
		if (id.equals("minecraft:glass") || id.endsWith("_stained_glass") || id.equals("minecraft:tinted_glass")) return 3;
		if (id.equals("minecraft:iron_block") || id.equals("minecraft:gold_block") || id.equals("minecraft:copper_block")
				|| id.equals("minecraft:cut_copper") || id.equals("minecraft:waxed_copper_block")
				|| id.equals("minecraft:waxed_cut_copper")) return 4;
		if (id.equals("minecraft:polished_deepslate") || id.equals("minecraft:polished_blackstone")
				|| id.equals("minecraft:polished_andesite") || id.equals("minecraft:polished_diorite")
				|| id.equals("minecraft:polished_granite")) return 5;
		return 0;
	}

	public static int quality(String quality) {
		// Any unlisted name, including null-free typos, falls back to level 1.
		return switch (quality) {case "Low" -> 0; case "High" -> 2; case "Ultra" -> 3; default -> 1; };
	}

	public static int steps(int level) {
		int[] values = {12, 20, 32, 48};
		// Out-of-range levels are clamped, so -1 gives 12 steps and 7 gives 48.
		return values[Math.clamp(level, 0, 3)];
	}

	public static boolean visibleSurface(int material, boolean exposed, boolean fullCube) {
		// Water counts even when it is not a full cube; every other material needs both exposure
		// and a full cube.
		return material > 0 && exposed && (material == 1 || fullCube);
	}

	private ReflectionMath() {}
}
