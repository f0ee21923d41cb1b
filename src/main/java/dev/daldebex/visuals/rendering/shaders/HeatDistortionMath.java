/*
 * Holds the pure rules behind the heat distortion: mapping block ids to source kinds, shimmer
 * strength per kind and area, quality-to-volume budgets, distance fade and cache admission.
 */
package dev.daldebex.visuals.rendering.shaders;

public final class HeatDistortionMath {
	/**
	 * Kinds are 1 lava, 2 fire or a lit furnace-type block, 3 magma, 4 lit campfire, and 0 for
	 * anything else.
	 */
	public static int kind(String id, boolean lit) { return switch (id) { case "minecraft:lava" -> 1; case "minecraft:fire", "minecraft:soul_fire" -> 2; case "minecraft:magma_block" -> 3; case "minecraft:campfire", "minecraft:soul_campfire" -> lit ? 4 : 0; case "minecraft:furnace", "minecraft:blast_furnace", "minecraft:smoker" -> lit ? 2 : 0; default -> 0; }; }
	/**
	 * Strength grows with the log of the merged area, capped at 2. For example, an 8×8 lava patch
	 * gives 1 × (1 + ln 64 × 0.24) ≈ 1.998, and a 2×2 magma patch gives 0.32 × 1.333 ≈ 0.427.
	 */
	public static double strength(int kind, int area) { double base = switch (kind) { case 1 -> 1.0; case 2 -> 0.42; case 3 -> 0.32; case 4 -> 0.55; default -> 0.0; }; return Math.min(2.0, base * (1.0 + Math.log(Math.max(1, area)) * 0.24)); }
	public static double visibleLength(double start, double end, double scene) { return Math.max(0, Math.min(end, scene) - Math.max(0, start)); }
	/**
	 * Linear fade over the last 40% of range. For example, range 20 at distance 16 gives 4 / 8 =
	 * 0.5.
	 */
	public static double fade(double distance, double range, boolean enabled) { return enabled ? Math.clamp((range - distance) / (range * 0.4), 0.0, 1.0) : 1; }
	public static int volumes(String quality) { return quality.equals("Low") ? 8 : quality.equals("High") ? 24 : 16; }
	public static boolean admit(double candidateDistance, double furthestDistance, boolean hasRoom) { return hasRoom || candidateDistance < furthestDistance; }
	private HeatDistortionMath() {}
}
