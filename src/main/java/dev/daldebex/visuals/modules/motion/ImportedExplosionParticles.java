package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;

/** Vanilla explosion-particle tweaks: configurable size, lifetime and count for the
 *  explosion FX, with style presets that scale them or remove the particles outright. */
public final class ImportedExplosionParticles {
    /**
     * The master switch; while it is off every other method here returns vanilla values.
     */
    public static boolean active() {
        return AnimationControls.flag("explosionfx", "vanillaTweaks", false);
    }

    /** Style preset from the list: a non-Vanilla one multiplies the size and lifetime
     *  values; "None" spawns no particles at all. */
    public static String style() {
        // When inactive the style reads as "Vanilla", so both multipliers are 1.0 and count()
        // never zeroes on style.
        return active() ? VisualsByDaldebex.config().module("explosionfx").text("vanillaStyle") : "Vanilla";
    }

    public static double size() {
        double base = active() ? AnimationControls.number("explosionfx", "vanillaSize", 1.0) : 1.0;
        // The style multiplier applies on top of the configured base. For example, base 1.0 with
        // "Huge" gives 1.8.
        double styleMul = switch (style()) {
            case "Compact" -> 0.55;
            case "Huge" -> 1.8;
            case "Flash" -> 1.2;
            default -> 1.0;
        };
        return base * styleMul;
    }

    public static double life() {
        double base = active() ? AnimationControls.number("explosionfx", "vanillaLife", 1.0) : 1.0;
        double styleMul = switch (style()) {
            case "Compact" -> 0.7;
            case "Huge" -> 1.3;
            case "Flash" -> 0.45;
            default -> 1.0;
        };
        return base * styleMul;
    }

    /** Particle count scaled by the configured multiplier (clamped to 0..3). */
    public static int count(int original) {
        // style() only reports "None" while active, so this check cannot zero counts when the
        // module is off.
        if (style().equals("None")) return 0;
        if (!active()) return original;
        double mul = AnimationControls.number("explosionfx", "vanillaCount", 1.0);
        // The multiplier is clamped to 0..3 and the result is rounded. For example, 10 particles ×
        // 1.25 = 12.5, which rounds to 13, and a multiplier of 5 is treated as 3, giving 30.
        return (int) Math.round(original * Math.clamp(mul, 0.0, 3.0));
    }

    private ImportedExplosionParticles() {
    }
}
