/*
 * Holds the emote's tick arithmetic: ignition lasts 32 ticks, then a 92-tick cycle repeats in
 * which the hand rises, holds through the draw and lowers, and SmokingClient times its sounds and
 * smoke from the cycle phase.
 */
package dev.daldebex.visuals.modules.emote;

/**
 * The side-effect-free smoking timing, in ticks.
 */
public final class SmokingTimeline {
	public static final int IGNITION = 32;
	public static final int DRAW = 28;
	public static final int CYCLE = 92;
	public static final int EXHALE_DELAY = 12;
	public static final int EXHALE_LENGTH = 24;
	public static final int MIN_DRAW = 12;

	/** Two minutes at 20 ticks per second. */
	public static final int LIFETIME = 2_400;

	private SmokingTimeline() {
	}

	/**
	 * Example: elapsed 130, not started lit, gives (130 - 32) % 92 = 6, while any elapsed below 32
	 * clamps to phase 0.
	 */
	public static int phase(int elapsed, boolean startedLit) {
		return Math.max(0, elapsed - (startedLit ? 0 : IGNITION)) % CYCLE;
	}

	public static float smooth(float value) {
		float t = Math.clamp(value, 0F, 1F);
		return t * t * (3F - 2F * t);
	}

	public static float drawPose(float phase) {
		return smooth(phase / 8F) * (1F - smooth((phase - DRAW) / 12F));
	}

	public static boolean shouldExhale(int drawTicks) {
		return drawTicks >= MIN_DRAW;
	}
}
