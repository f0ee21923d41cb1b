/*
 * Computes where one banknote sits at a given time, along with its spin and fade, from its index,
 * the elapsed seconds and a radius. The style name picks the motion, and any name other than the
 * two checked falls to the last branch.
 */
package dev.daldebex.visuals.modules.larp;

import java.util.List;

/** Motion formulas for the LARP banknote styles. */
public final class LarpDesigns {
    public static final List<String> ALL = List.of("Money Rain", "Cash Cyclone", "Royal Orbit");

    public record Pose(double x, double y, double z, double spin, double alpha) {}

    /**
     * The radius scales only the horizontal spread, while heights are absolute offsets.
     */
    public static Pose note(String style, int index, double seconds, double radius) {
        double random = index * 2.39996323;
        // fract keeps the cycle in [0,1), and the index term gives each note its own phase.
        double cycle = fract(index * 0.618033 + seconds * 0.23);
        double spread = radius * (0.35 + 0.65 * fract(index * 0.754877));
        double angle = random;
        double height;
        if (style.equals("Cash Cyclone")) {
            angle += seconds * 1.4 + cycle * 3.0;
            spread *= 0.35 + cycle * 0.65;
            height = 0.15 + cycle * 3.1;
        } else if (style.equals("Royal Orbit")) {
            angle += seconds * 0.55;
            spread = radius * (0.55 + 0.18 * Math.sin(random));
            height = 1.45 + 0.9 * Math.sin(random * 0.5 + seconds * 0.7);
        } else {
            // Height drops from 3.5 to 0.1 as the cycle runs from 0 to 1.
            height = 0.10 + (1.0 - cycle) * 3.4;
        }
        double x = Math.cos(angle) * spread + 0.1 * Math.sin(seconds * 2.0 + random);
        double z = Math.sin(angle) * spread + 0.1 * Math.cos(seconds + random);
        // Alpha rises near both ends of the cycle and is capped at 1. For example, cycle 0.05
        // gives 0.6 and cycle 0.5 gives 1, so the wrap from 1 back to 0 happens at alpha 0.
        return new Pose(x, height, z, seconds * 1.5 + random, Math.min(1.0, Math.min(cycle, 1.0 - cycle) * 12.0));
    }

    private static double fract(double value) { return value - Math.floor(value); }

    private LarpDesigns() {}
}
