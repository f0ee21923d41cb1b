package dev.daldebex.visuals.rendering;

/** Bounded depth offset for displaced celestial discs. */
public final class SkyDepth {
	/** Zero at no displacement, then smoothly limited to ±48 blocks times the clamped strength. */
	public static float offset(double displacement, double responsiveness) {
		if (!Double.isFinite(displacement) || !Double.isFinite(responsiveness)) return 0F;
		// tanh saturates: a displacement of 384 at strength 1 gives about 0.76 × 48 ≈ 36.6.
		return (float)(Math.tanh(displacement / 384.0) * 48.0 * Math.clamp(responsiveness, 0, 2));
	}

	private SkyDepth() {}
}
