/*
 * Decides frame by frame, from a seeded random stream and two countdown timers, when to fire
 * single meteors for a shower or a lone shooting star.
 */
package dev.daldebex.visuals.modules.world;

import java.util.Random;

/** Seeded timing for meteor showers and single shooting stars. */
public final class MeteorShowerSchedule {
	private final Random random;
	private double opportunity, single, gap;
	private int pending;

	public MeteorShowerSchedule(long seed) {
		this.random = new Random(seed);
		opportunity = interval();
		single = interval();
	}

	private double interval() { return .6 + random.nextDouble() * .8; }

	public static int cap(String quality) {
		return "Low".equals(quality) ? 8 : "High".equals(quality) ? 32 : 16;
	}

	/** Returns zero or one spawn for this capped frame; ineligible frames clear any pending shower. */
	public int update(double dt, boolean eligible, double frequency, double chance, int count, boolean shooting) {
		if (!Double.isFinite(dt) || dt <= 0) return 0;
		dt = Math.min(.25, dt);
		frequency = Double.isFinite(frequency) ? Math.clamp(frequency, 0, 6) : 0;
		chance = Double.isFinite(chance) ? Math.clamp(chance, 0, 1) : 0;
		if (!eligible || frequency <= 0) {
			pending = 0;
			gap = 0;
			return 0;
		}

		// At frequency 6 the opportunity timer drops 0.1 per second, so its 0.6–1.4 interval lasts
		// 6–14 s; the single timer runs at half that rate.
		opportunity -= dt * frequency / 60.0;
		single -= dt * frequency / 120.0;
		if (opportunity <= 0) {
			opportunity = interval();
			if (pending == 0 && random.nextDouble() < chance) pending = Math.clamp(count, 1, 32);
		}
		gap -= dt;
		if (pending > 0 && gap <= 0) {
			pending--;
			gap = .12 + random.nextDouble() * .42;
			return 1;
		}
		// Lone stars wait until no shower is pending, and the timer resets even when shooting is
		// off.
		if (pending == 0 && single <= 0) {
			single = interval();
			return shooting ? 1 : 0;
		}
		return 0;
	}
}
