/*
 * Supplies one horizontal wind vector for a given time, taken from an installed source when one is
 * set and otherwise from a built-in fallback driven by the weather.
 */
package dev.daldebex.visuals.rendering;

import net.minecraft.class_310;

public final class AtmosphericWind {
    public record Flow(double x, double z) {
        /**
         * Non-finite components become zero, and each component is then clamped to -3..3.
         */
        public Flow {
            if (!Double.isFinite(x) || !Double.isFinite(z)) { x = z = 0.0; }
            x = Math.clamp(x, -3.0, 3.0);
            z = Math.clamp(z, -3.0, 3.0);
        }
    }

    @FunctionalInterface
    public interface Source { Flow sample(double seconds); }

    private static Source source;

    /** One game-wide controller supplies every consumer with the same atmosphere. */
    public static void setSource(Source controller) { source = controller; }

    public static Flow sample(double seconds) {
        return source != null ? source.sample(seconds) : fallback(seconds);
    }

    /**
     * Speed is 0.12, plus 0.23 times the weather level, plus 0.35 while Storm.running(), all
     * varied by ±20%. Direction swings 0.22 radians around 0.55. Example: with no weather or storm
     * and both sines at 0, speed is 0.12, giving x ≈ 0.102 and z ≈ 0.063.
     */
    public static Flow fallback(double seconds) {
        class_310 client = class_310.method_1551();
        double weather = client.field_1687 == null ? 0.0 : client.field_1687.method_8430(1.0f);
        double speed = (0.12 + weather * 0.23 + (Storm.running() ? 0.35 : 0.0))
                * (1.0 + 0.2 * Math.sin(seconds * 0.31));
        double angle = 0.55 + Math.sin(seconds * 0.06) * 0.22;
        return new Flow(Math.cos(angle) * speed, Math.sin(angle) * speed);
    }

    private AtmosphericWind() {}
}
