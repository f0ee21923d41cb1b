/*
 * Smooths storm amount, rain and darkness toward their targets by at most .025 per tick, and runs
 * two counters where -1 means idle. flashAge steps through a short flash pattern read by flash(),
 * and thunderDelay counts down to the tick on which tick() returns true.
 */
package dev.daldebex.visuals.rendering;

public final class StormEnvelope {
	private float amount;
	private float darkness;
	private float rain;
	private int flashAge = -1;
	private int thunderDelay = -1;

	public boolean tick(boolean enabled, double intensity, double darkness, boolean lightning, boolean audio, boolean strike, int delay) {
		amount = approach(amount, enabled ? 1F : 0F);
		rain = approach(rain, enabled ? unit(intensity) : 0F);
		this.darkness = approach(this.darkness, enabled ? unit(darkness) : 0F);
		if (enabled && lightning) {
			// A flash runs ages 0..7 and then returns to idle; only ages 0..5 map to nonzero light
			// apart from the gap at 2.
			if (flashAge >= 0 && ++flashAge > 7) flashAge = -1;
		} else flashAge = -1;
		var thunder = false;
		if (enabled && audio) {
			// Thunder fires on the tick the delay reaches 0; a delay of 12 set on a strike fires
			// 12 ticks later.
			if (thunderDelay >= 0 && --thunderDelay <= 0) {
				thunder = true;
				thunderDelay = -1;
			}
		} else thunderDelay = -1;
		if (enabled && strike) {
			if (lightning) flashAge = 0;
			// A pending thunder is not restarted by a new strike; the delay is kept within 1..60.
			if (audio && thunderDelay < 0) thunderDelay = Math.clamp(delay, 1, 60);
		}
		return thunder;
	}

	public float flash() {
		return switch (flashAge) {
			case 0 -> .70F;
			case 1 -> .35F;
			case 2 -> 0F;
			case 3 -> .50F;
			case 4 -> .25F;
			case 5 -> .10F;
			default -> 0F;
		};
	}

	public float rain() {
		return rain;
	}

	public float darkness() {
		return darkness;
	}

	public boolean running() {
		return amount > .0001F;
	}

	public void reset() {
		rain = darkness = amount = 0F;
		flashAge = thunderDelay = -1;
	}

	private static float approach(float current, float target) {
		// Going from 0 to 1 takes 40 ticks.
		return Math.abs(target - current) <= .025F ? target : current + Math.copySign(.025F, target - current);
	}

	private static float unit(double value) {
		// NaN or infinite settings become 0.
		return (float) Math.clamp(Double.isFinite(value) ? value : 0D, 0D, 1D);
	}
}
