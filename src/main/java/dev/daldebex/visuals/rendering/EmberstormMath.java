/*
 * Pure helpers for Emberstorm's biome check, quality caps, gust curve and spawn room test.
 */
package dev.daldebex.visuals.rendering;

public final class EmberstormMath {
    /**
     * Only the exact key string matches.
     */
    public static boolean supported(String biome) { return biome.equals("minecraft:nether_wastes"); }
    /**
     * Any other label, including Medium, gives 128.
     */
    public static int cap(String quality) { return quality.equals("Low") ? 64 : quality.equals("High") ? 192 : 128; }
    /**
     * The three sines span 0..1 around .5, and cubing sharpens peaks: .8 gives .512, .5 gives
     * .125.
     */
    public static double gust(double time, double frequency) { if (frequency <= 0) return 0; time *= frequency; double value = .5 + .25 * Math.sin(time * .73) + .15 * Math.sin(time * 1.37 + 1.4) + .1 * Math.sin(time * .29 + 2.1); return Math.pow(Math.clamp(value, 0, 1), 3); }
    /**
     * A spawn needs both total below the overall cap and its kind below its share.
     */
    public static boolean room(int total, int kind, int all, int type) { return total < all && kind < type; }
    private EmberstormMath() {}
}
