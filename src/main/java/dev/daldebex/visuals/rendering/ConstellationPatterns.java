package dev.daldebex.visuals.rendering;

import java.util.Random;

/**
 * Constellation shapes and per-star appearance used by {@link Constellations}.
 *
 * <p>Predefined outlines are used by default; in custom mode every odd pattern
 * is replaced by a seeded random spiral, so shapes stay the same for a given index.
 */
public final class ConstellationPatterns {
    /** Point of a pattern in its local plane, roughly within -1..1. */
    public record Point(double x, double y) {}

    /**
     * Per-star visual parameters: twinkle phase, brightness, size and color warmth,
     * so the stars of one pattern do not pulse in sync.
     */
    public record Appearance(double phase, double brightness, double size, double warmth) {}

    /** Stable appearance derived from the pattern and star index. */
    public static Appearance appearance(int pattern, int star) {
        // Derived only from the indices, so a rebuild gives every star the same look again.
        double phase = pattern * 1.72 + star * 2.39;
        double pulse = Math.sin(phase), lift = Math.cos(phase);
        // Brightness ranges over 0.65 to 0.9, size over 0.75 to 1.0 and warmth over 0.9 to 1.0.
        return new Appearance(phase, 0.65 + 0.25 * pulse * pulse,
            0.75 + 0.25 * lift * lift, 0.95 + 0.05 * pulse);
    }

    /** Predefined constellation outlines. */
    private static final double[][][] DESIGNS = {
        {{-0.9, 0.4}, {-0.55, 0.5}, {-0.2, 0.35}, {0.05, 0.1}, {0.6, 0.2}, {0.7, -0.4}, {0.1, -0.45}},
        {{-.9, .25}, {-.5, -.3}, {0, .35}, {.45, -.2}, {.9, .4}},
        {{-.6, .8}, {.55, .7}, {.2, .05}, {0, 0}, {-.2, -.05}, {-.6, -.8}, {.6, -.75}},
        {{0, .9}, {0, .2}, {-.65, .15}, {0, .2}, {.65, .15}, {0, .2}, {0, -.8}},
    };

    /** Predefined outline for {@code index}, or a seeded random one for odd indices in custom mode. */
    public static Point[] pattern(int index, boolean variety) {
        // For negative odd indices Java's remainder is -1, so they take the predefined designs
        // even in custom mode.
        if (variety && index % 2 == 1) {
            Random random = new Random(9341L + index);
            // Six to eight points, all within radius 0.3 to 0.9.
            Point[] points = new Point[6 + index % 3];
            for (int i = 0; i < points.length; i++) {
                double angle = i * 2.399963, radius = 0.3 + random.nextDouble() * 0.6;
                points[i] = new Point(Math.cos(angle) * radius, Math.sin(angle) * radius);
            }
            return points;
        }
        // floorMod keeps negative indices inside the table.
        double[][] design = DESIGNS[Math.floorMod(index, DESIGNS.length)];
        Point[] points = new Point[design.length];
        for (int i = 0; i < points.length; i++) points[i] = new Point(design[i][0], design[i][1]);
        return points;
    }

    /** Night strength between dusk and dawn. */
    public static double night(long worldTime) {
        // The day cycle is 24000 ticks; floorMod also wraps negative times into range.
        double time = Math.floorMod(worldTime, 24000);
        // Night rises over ticks 12000 to 13800, stays full until 22200 and falls to zero by
        // 24000. At 12900 it is 0.5.
        return smooth((time - 12000.0) / 1800.0) * (1.0 - smooth((time - 22200.0) / 1800.0));
    }

    private static double smooth(double value) {
        value = Math.clamp(value, 0.0, 1.0);
        // Smoothstep: 0 at 0, 1 at 1, with zero slope at both ends.
        return value * value * (3.0 - 2.0 * value);
    }

    private ConstellationPatterns() {}
}
