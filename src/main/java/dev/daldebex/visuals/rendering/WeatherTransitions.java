/*
 * Smooths overworld rain and thunder through a shared WeatherEnvelope when the weatherfx module's
 * transitions flag is on. tick samples the world's raw values once per unpaused tick and feeds
 * them to the envelope. overrides reports whether those smoothed values apply right now, and cloud
 * returns zero whenever they do not. A world change resets the envelope, and the next managed tick
 * snaps straight to its targets.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.minecraft.class_1937;
import net.minecraft.class_310;

public final class WeatherTransitions {
    private static Object world;
    private static boolean sampling , active;
    private static final WeatherEnvelope envelope = new WeatherEnvelope();

    public static float approach(float value, float target, float step) {
        final float delta = Math.clamp(target - value, -step, step);
        return value + delta;
    }

    public static void tick(class_310 client) {
        if (world != client.field_1687) { world = client.field_1687; envelope.reset(); active = false; }
        if (client.field_1687 == null || !VisualsByDaldebex.ready()) return;
        final VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("weatherfx");
        final var managed = settings.enabled && settings.flag("transitions") && client.field_1687.method_27983() == class_1937.field_25179;
        if (!managed) { active = false; return; }
        if (client.method_1493()) return;

        final float rawRain;
        final float rawThunder;
        // overrides reports false while this flag is set, so code consulting it during these two
        // reads sees no override.
        sampling = true;
        try {
            rawRain = client.field_1687.method_8430(1F);
            rawThunder = client.field_1687.method_8478(1F);
        } finally {
            sampling = false;
        }
        final var mode = settings.text("weather");
        final var seconds = (float) settings.number("transitionTime");
        // The first managed tick after a reset or a pause in management snaps to the targets
        // instead of easing from zero.
        envelope.update(mode, rawRain, rawThunder, seconds, !active);
        active = true;
    }

    public static boolean sampling() { return sampling; }

    public static boolean overrides() {
        return active && world == class_310.method_1551().field_1687 && !sampling
                && VisualsByDaldebex.config().on("weatherfx")
                && VisualsByDaldebex.config().module("weatherfx").flag("transitions");
    }

    public static float rain() { return envelope.rain(); }
    public static float thunder() { return envelope.thunder(); }
    public static float cloud() { return overrides() ? envelope.cloud() : 0F; }

    private WeatherTransitions() {}
}
