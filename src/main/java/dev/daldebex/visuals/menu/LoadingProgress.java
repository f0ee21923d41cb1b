/*
 * Smooths a raw loading fraction into a displayed value that never goes backwards and eases toward
 * its target. An optional minimum duration stops it from reaching 1 early. fade() is a separate
 * smoothstep curve for alpha ramps.
 */
package dev.daldebex.visuals.menu;

public final class LoadingProgress {
	private double shown;
	private double target;
	private double elapsed;
	private final double minimumSeconds;

	public LoadingProgress() {
		this(0D);
	}

	/// @param minimumSeconds Minimum total loading time. The shown progress cannot
	/// reach full before this much time has elapsed.
	public LoadingProgress(final double minimumSeconds) {
		this.minimumSeconds = Math.max(0D, minimumSeconds);
	}

	public float update(final double actual, final boolean complete, final double seconds) {
		// Frame times that are not finite or are negative count as zero.
		final var delta = Double.isFinite(seconds) ? Math.max(0D, seconds) : 0D;
		elapsed += delta;
		if (Double.isFinite(actual))
			target = Math.max(target, Math.clamp(actual, 0D, complete ? 1D : 0.999D));
		if (complete)
			target = 1D;
		final var ceiling = minimumSeconds == 0D
			? 1D : Math.min(1D, elapsed / minimumSeconds);
		// The step is capped at 0.1 s, so the easing stays gentle after stalls. At 1/60 s, about
		// 14% of the remaining gap closes each call.
		final var blend = 1D - Math.exp(-9D * Math.min(delta, 0.1D));
		shown = Math.min(ceiling, shown + (target - shown) * blend);
		// Snaps to exactly 1 when it is within 0.001, because the exponential easing alone never
		// reaches its target.
		if (complete && ceiling >= 1D && 1D - shown < 0.001D)
			shown = 1D;
		return (float) shown;
	}

	public static float fade(double t) {
		t = Math.clamp(t, 0D, 1D);
		// Smoothstep: for example, 0.25 maps to 0.15625 and 0.5 maps to 0.5.
		return (float) (t * t * (3D - 2D * t));
	}
}
