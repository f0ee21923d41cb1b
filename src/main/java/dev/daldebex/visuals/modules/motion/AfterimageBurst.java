package dev.daldebex.visuals.modules.motion;

/** Emits afterimages in short bursts of two, kept at least {@code spacing} apart. */
public final class AfterimageBurst {
	private double nextBurst, until, last = Double.NEGATIVE_INFINITY;
	private int remaining;

	public boolean sample(double now, boolean moving, boolean separated, double spacing, double interval, boolean budget) {
		if (!moving) { remaining = 0; return false; }
		// A new burst of two opens every interval and stays open for 0.36 s.
		if (now >= nextBurst) { remaining = 2; until = now + 0.36; nextBurst = now + interval; }
		// Rejected samples do not use up the burst; they may still fire later in the window.
		if (remaining == 0 || now > until || !separated || !budget || now - last < spacing) return false;
		remaining--; last = now; return true;
	}
}
