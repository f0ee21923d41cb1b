/*
 * Pure helpers OceanSpray uses to choose where puffs may spawn, how many may exist, how hard spray
 * launches and how visible each puff is.
 */
package dev.daldebex.visuals.rendering;

import java.util.Set;

public final class OceanSprayMath {
	private static final Set<String> BIOMES = Set.of("ocean", "deep_ocean", "cold_ocean", "deep_cold_ocean", "frozen_ocean", "deep_frozen_ocean", "lukewarm_ocean", "deep_lukewarm_ocean", "warm_ocean", "beach", "snowy_beach", "stony_shore");

	public static boolean supported(String biome) {
		// Only keys in the minecraft namespace match; 10 is the length of that prefix with its
		// colon.
		return biome.startsWith("minecraft:") && BIOMES.contains(biome.substring(10));
	}

	public static int cap(String quality) {
		// Anything but Low or High, including unknown text, gives 128.
		return quality.equals("Low") ? 64 : quality.equals("High") ? 192 : 128;
	}

	/**
	 * Launch speed from the configured peak height, leaving a 0.15 block
	 * margin below it.
	 */
	public static double launchSpeed(double height) {
		// With 0.035 gravity per tick and 0.05 movement per unit of velocity, a launch speed v
		// peaks about v squared divided by 1.4 above the spawn point; height 1.0 gives v about
		// 1.09 and a peak near 0.85 after about 31 ticks.
		return Math.sqrt(1.4 * Math.max(0.0, height - 0.15));
	}

	public static double weather(double wind, double rain, boolean storm) {
		// The result starts at 0.6 in calm weather and is capped at 2.0.
		return Math.min(2.0, 0.6 + Math.max(0.0, wind) * 0.4 + Math.clamp(rain, 0.0, 1.0) * 0.3 + (storm ? 0.4 : 0.0));
	}

	public static boolean canSpawn(String surfaceBiome, boolean exposed, double distanceSquared, double radius) {
		return supported(surfaceBiome) && exposed && distanceSquared <= radius * radius;
	}

	public static double alpha(boolean mist, double age, double life, double opacity, double blend, double distance, double radius) {
		// All factors multiply, so any factor at zero hides the puff; mist peaks at 0.18 opacity
		// and spray at 0.70.
		return LavafallMistMath.fade(age, life) * JungleMistMath.fade(distance, radius) * Math.clamp(blend, 0.0, 1.0) * Math.clamp(opacity, 0.0, 1.0) * (mist ? 0.18 : 0.70);
	}

	private OceanSprayMath() {
	}
}
