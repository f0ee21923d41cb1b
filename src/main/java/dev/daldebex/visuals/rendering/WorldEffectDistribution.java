/*
 * Spreads world effects evenly around a point using four 90° sectors: sector maps an offset to a
 * quadrant, least picks the emptiest sector, and angle and radius place a point inside the chosen
 * one.
 */
package dev.daldebex.visuals.rendering;

public final class WorldEffectDistribution {
    public static int sector(double x, double z) {
        return Math.floorMod((int) Math.floor(Math.atan2(z, x) / (Math.PI / 2)), 4);
    }

    public static int least(int[] counts, int start) {
        var best = Math.floorMod(start, 4);
        for (var i = 1; i < 4; i++) {
            var candidate = Math.floorMod(start + i, 4);
            // The strict comparison keeps the earliest sector, counting from start, on ties.
            if (counts[candidate] < counts[best]) best = candidate;
        }
        return best;
    }

    public static double angle(int sector, double random) {
        return (sector + random) * Math.PI / 2;
    }

    public static double radius(double range, double random) {
        // The result lies between 18% and 83% of range.
        return range * (0.18 + 0.65 * random);
    }

    private WorldEffectDistribution() {
    }
}
