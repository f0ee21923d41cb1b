package dev.daldebex.visuals.rendering;

public final class AshfallMath {
    public static boolean supported(String biome) {
        return biome.equals("minecraft:basalt_deltas");
    }

    /** Smoothly fades from 0 at the ground to 1 at 1.2 blocks of clearance. */
    public static double groundFade(double clearance) {
        // At 0.6 blocks of clearance t is 0.5, and the fade is 0.5.
        double t = Math.clamp(clearance / 1.2, 0.0, 1.0);
        return t * t * (3.0 - 2.0 * t);
    }

    private AshfallMath() {}
}
