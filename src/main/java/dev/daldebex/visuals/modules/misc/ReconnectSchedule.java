package dev.daldebex.visuals.modules.misc;

/** Tracks the reconnect countdown and the number of attempts made. */
public final class ReconnectSchedule {
	private long deadline;
	private int attempts;
	/**
	 * Starts cancelled, so nothing waits until reset() has been called for a captured target.
	 */
	private boolean cancelled = true;
	private boolean waiting;

	public void reset() { attempts = 0; cancelled = false; waiting = false; }
	public void cancel() { cancelled = true; waiting = false; }

	public void disconnected(long now, double seconds, boolean indefinitely) {
		// Without the indefinite flag only the first disconnect after reset() waits; later ones
		// stay idle unless retried manually.
		waiting = !cancelled && (indefinitely || attempts == 0);
		deadline = now + delayMillis(seconds);
	}

	/** A manual request always goes through; an automatic one waits for the deadline. */
	public boolean take(long now, boolean manual) {
		if (!manual && (!waiting || cancelled || now < deadline)) return false;
		waiting = false; cancelled = false; attempts++;
		return true;
	}

	public boolean waiting() { return waiting; }
	/**
	 * Rounds up: 1 ms left shows 1, and 0 appears only at or past the deadline.
	 */
	public long secondsRemaining(long now) { return waiting ? Math.max(0L, (deadline - now + 999L) / 1000L) : 0L; }
	public static long delayMillis(double seconds) {
		// Non-finite input falls back to 5 s, then the range is 1 to 120 s; e.g. 0.4 gives 1000
		// ms.
		return Math.round(Math.clamp(Double.isFinite(seconds) ? seconds : 5.0, 1.0, 120.0) * 1000.0);
	}
}
