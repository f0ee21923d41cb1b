package dev.daldebex.visuals.rendering;

/** Jungle mist biome rules, particle limits and fades. */
public final class JungleMistMath {
    /** Returns whether the biome uses ground mist. */
    public static boolean supported(String biome) {
        // Only these exact ids get mist. Every other biome returns false.
        return biome.equals("minecraft:jungle") || biome.equals("minecraft:bamboo_jungle") || biome.equals("minecraft:sparse_jungle");
    }

    /** Maps quality settings to particle limits. */
    public static int cap(String quality) {
        // Matching is case-sensitive. Any other label gets 96.
        return quality.equals("Low") ? 48 : quality.equals("High") ? 144 : 96;
    }

    /** Moves the blend factor a step toward full or none. */
    public static double approach(double current, boolean target) {
        // Closes 3.5% of the gap per tick. From 0, 20 ticks reach about 0.51, and 1 is never
        // reached exactly.
        return current + ((target ? 1 : 0) - current) * 0.035;
    }

    /** Fades mist near the render edge. */
    public static double fade(double distance, double maximum) {
        // The fade band is max(4, 25% of maximum). With maximum 32, mist is full up to 24 and gone
        // at 32.
        return Math.clamp((maximum - distance) / Math.max(4, maximum * 0.25), 0, 1);
    }

    private JungleMistMath() {
    }
}
