/*
 * Eases rain, thunder and cloud cover toward targets chosen by the mode string, one step per call.
 * "Server" follows the raw values, "Clear" targets no rain, "Storm" targets rain and thunder, and
 * any other mode targets rain only.
 */
package dev.daldebex.visuals.rendering;

public final class WeatherEnvelope {
    private float rain, thunder, cloud;

    public void reset() { cloud = rain = thunder = 0F; }

    public void update(String mode, float rawRain, float rawThunder, float seconds, boolean immediate) {
        var targetRain = mode.equals("Server") ? rawRain : mode.equals("Clear") ? 0F : 1F;
        var targetThunder = mode.equals("Server") ? rawThunder : mode.equals("Storm") ? 1F : 0F;
        if (immediate) { cloud = rain = targetRain; thunder = targetThunder; return; }
        // One call per tick, so seconds 2 gives a step of 1/40 and a full change takes 40 ticks;
        // cloud moves 1.6 times as fast.
        var step = 1F / (20F * Math.max(0.05F, seconds));
        cloud = approach(cloud, targetRain, step * 1.6F);
        // While rising, rain is capped by cloud cover above 0.15; cloud 0.575 allows at most 0.5
        // rain.
        rain = approach(rain, targetRain > rain ? Math.min(targetRain, Math.max(0F, (cloud - 0.15F) / 0.85F)) : targetRain, step);
        thunder = approach(thunder, targetThunder, step);
    }

    private static float approach(float value, float target, float step) { return value + Math.clamp(target - value, -step, step); }
    public float rain() { return rain; }
    public float thunder() { return thunder; }
    public float cloud() { return cloud; }
}
