/*
 * Changes the scale at most once per two seconds of the caller's clock: below 85% of target it
 * drops by 0.125 (floor 0.5), and four consecutive checks at 97% or more raise it by 0.125 (cap
 * 1.0).
 */
package dev.daldebex.visuals.rendering;

/** Two-second, hysteresis-controlled render scale driven by frame rate. */
public final class SkyBudget {
	private double scale = 1.0;
	private long next;
	private int healthy;

	public double scale() { return scale; }
	public void reset() { scale = 1.0; next = 0; healthy = 0; }

	public void update(long now, int fps, int target) {
		if (now < next || fps <= 0 || target <= 0) return;
		next = now + 2_000_000_000L;
		if (fps < target * 0.85) { scale = Math.max(0.5, scale - 0.125); healthy = 0; }
		else if (fps >= target * 0.97) { if (++healthy >= 4) { scale = Math.min(1.0, scale + 0.125); healthy = 0; } }
		else healthy = 0;
	}
}
