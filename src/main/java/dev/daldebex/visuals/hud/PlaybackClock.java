/*
 * Turns periodic position reports into an anchor that can be evaluated at any later nanoTime to
 * give a smoothly advancing position in milliseconds. update compares each report with the
 * previous key, raw position and timestamp. It then either jumps to the reported value or keeps
 * the predicted one and eases small drift in through a decaying correction. reset forgets the
 * track so the next report starts fresh.
 */
package dev.daldebex.visuals.hud;

public final class PlaybackClock {
	private String key;
	private Anchor anchor;
	private long lastRaw;
	private long lastUpdated;
	private long resumeAt;

	public record Anchor(double position, long atNanos, long duration, boolean playing, double rate, double correction) {
		public Anchor(double position, long atNanos, long duration, boolean playing, double rate) {
			this(position, atNanos, duration, playing, rate, 0);
		}

		// Part of the correction not yet applied; it decays exponentially over time.
		private double remaining(long nowNanos) {
			return correction * Math.exp(-Math.max(0, nowNanos - atNanos) / 400_000_000d);
		}

		private double precisePositionAt(long nowNanos) {
			// Example at rate 1, 500 ms after the anchor, with correction 60: 500 + 60 −
			// 60·e^−1.25 ≈ 542.8 ms past position.
			var elapsed = playing ? Math.max(0, nowNanos - atNanos) / 1_000_000d * rate + correction - remaining(nowNanos) : 0;
			return position + elapsed;
		}

		public long positionAt(long nowNanos) {
			var value = precisePositionAt(nowNanos);
			// Clamped to [0, duration] when the duration is known, otherwise only kept from going
			// below 0.
			return Math.round(Math.max(0, duration > 0 ? Math.min(duration, value) : value));
		}
	}

	public Anchor update(String nextKey, long raw, long duration, boolean playing, double rate, long updatedUtc, long sampledUtc, long receivedUtc, long nowNanos) {
		// A non-finite rate, or one outside 0 to 4, falls back to 1.
		rate = Double.isFinite(rate) && rate >= 0 && rate <= 4 ? rate : 1;
		raw = Math.max(0, raw);
		// Transit is the delay from sampling to receipt, capped at 2 s. Age is how old the
		// source's own stamp was when sampled, capped at the duration or at 60 s.
		var transit = Math.max(0, Math.min(2000, receivedUtc - sampledUtc));
		var age = updatedUtc > 0 && updatedUtc <= sampledUtc ? Math.min(sampledUtc - updatedUtc, duration > 0 ? duration : 60_000) : 0;

		var same = nextKey.equals(key) && anchor != null;
		var changedPosition = !same || raw != lastRaw;
		var changedStamp = !same || updatedUtc != lastUpdated;

		double position;
		double correction = 0;
		if (!same) {
			resumeAt = 0;
			position = raw + (playing ? (age + transit) * rate : 0);
		} else if (!anchor.playing && playing) {
			// Remembers when playback resumed, so that later stamps older than this moment add no
			// age.
			resumeAt = sampledUtc;
			position = changedPosition ? raw : anchor.positionAt(nowNanos);
			position += transit * rate;
		} else if (anchor.playing && !playing) {
			position = changedPosition ? raw : anchor.positionAt(nowNanos);
		} else if (changedPosition) {
			var validAge = changedStamp && updatedUtc >= resumeAt ? age : 0;
			position = raw + (playing ? (validAge + transit) * rate : 0);
			var predicted = anchor.precisePositionAt(nowNanos);
			// Small drift is eased in instead of jumping to the reported position.
			if (playing && rate > 0 && Math.abs(position - predicted) <= 120) {
				// E.g. reported 1050 against predicted 1000 at rate 1: the correction is 50, the
				// position stays 1000, and the 50 ms is blended in over the next few hundred ms.
				correction = Math.clamp(position - predicted, -120 * rate, 120 * rate);
				position = predicted;
			}
		} else {
			position = anchor.precisePositionAt(nowNanos);
			if (playing) correction = anchor.remaining(nowNanos);
		}

		if (!playing || rate == 0) correction = 0;
		key = nextKey;
		lastRaw = raw;
		lastUpdated = updatedUtc;
		anchor = new Anchor(Math.max(0, duration > 0 ? Math.min(duration, position) : position), nowNanos, duration, playing, rate, correction);
		return anchor;
	}

	public void reset() {
		key = null;
		anchor = null;
		resumeAt = 0;
	}
}
