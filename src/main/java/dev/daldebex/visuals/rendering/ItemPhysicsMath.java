/*
 * Deterministic per-entity values from an integer id, used by ItemPhysics to vary spin, bounce and
 * phase, plus two timing curves.
 */
package dev.daldebex.visuals.rendering;

public final class ItemPhysicsMath {

	/**
	 * Integer hash of id and channel, mapped to [0, 1). Each channel gives a separate value for
	 * the same id.
	 */
	public static double random(int id, int channel) {
		int n = id + 0x9E3779B9 * (channel + 1);
		n = (n ^ (n >>> 16)) * 0x85EBCA6B;
		n = (n ^ (n >>> 13)) * 0xC2B2AE35;
		return Integer.toUnsignedLong(n ^ (n >>> 16)) / 4294967296.0d;
	}

	/**
	 * One of four spin patterns, 0..3.
	 */
	public static int pattern(int id) {
		return (int) (random(id, 0) * 4.0d);
	}

	/**
	 * Axis weight chosen by pattern, scaled by 0.7 to 1.3 and given a random sign.
	 */
	public static double spin(int id, int axis) {
		int p = pattern(id);
		double weight = p == 0 ? (axis == 0 ? 2.8d : axis == 1 ? 0.45d : 0.3d) :
				p == 1 ? (axis == 0 ? 0.35d : axis == 1 ? 0.55d : 2.6d) :
						p == 2 ? (axis == 0 ? 1.15d : axis == 1 ? 2.5d : 0.8d) :
								(axis == 0 ? 0.45d : axis == 1 ? 0.8d : 0.5d);
		return weight * (0.7d + random(id, axis + 1) * 0.6d) * (random(id, axis + 4) < 0.5d ? -1 : 1);
	}

	public static double flutter(int id, double time) {
		return pattern(id) == 3 ? Math.sin(time * (1.5d + random(id, 8)) + phase(id)) * 0.3d : 0.0d;
	}

	public static double bounceRate(int id) {
		return 0.8d + random(id, 9) * 0.5d;
	}

	public static double bounceStrength(int id) {
		return 0.75d + random(id, 10) * 0.5d;
	}

	/**
	 * Decaying bounce lasting 0.8 s with three humps. Strength is clamped to 0..2, and the peak
	 * stays below 0.18 × strength.
	 */
	public static double bounce(double seconds, double strength) {
		return seconds < 0.0d || seconds >= 0.8d ? 0.0d :
				Math.abs(Math.sin(seconds * Math.PI * 3.0d / 0.8d)) * Math.exp(-seconds * 5.0d) *
						0.18d * Math.clamp(strength, 0.0d, 2.0d) * (1.0d - seconds / 0.8d);
	}

	/**
	 * Smoothing factor 1 − e^(−12 s); negative input gives 0.
	 */
	public static float blend(double seconds) {
		return (float) (1.0d - Math.exp(-Math.max(0.0d, seconds) * 12.0d));
	}

	/**
	 * Angle in [0, 2π) taken from the low 16 bits of a multiplicative hash.
	 */
	public static double phase(int id) {
		long hash = Integer.toUnsignedLong(id) * 2654435761L;
		return (hash & 0xFFFFL) / 65536.0d * Math.PI * 2.0d;
	}

	private ItemPhysicsMath() {
	}
}
