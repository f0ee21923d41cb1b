/*
 * Turns ambient style names into numbers: a shape index and its colour-scheme fallback, vertical
 * rise, sideways sway, a particle budget and a capped projected size.
 */
package dev.daldebex.visuals.rendering.particles;

public final class AmbientStyle {
    public static int shape(String shape, String colors) {
        // For "Preset" or "Mixed" the inner switch first picks a shape from the colour scheme, so
        // "Ice" becomes "Snowflakes" and returns 20; any other shape name goes straight to the
        // outer switch, where unknown names give 17.
        return switch (shape.equals("Preset") || shape.equals("Mixed") ? switch (colors) {
            case "Ice" -> "Snowflakes";
            case "Inferno" -> "Sparks";
            case "Minimal" -> "Dots";
            case "Angel" -> "Feathers";
            case "Void", "Chromatic" -> "Diamonds";
            default -> "Stars";
        } : shape) {
            case "Snowflakes" -> 20;
            case "Sparks" -> 16;
            case "Hearts" -> 19;
            case "Dots", "Orbits" -> 15;
            case "Feathers", "Wisps", "Crescents" -> 21;
            case "Diamonds", "Cubes", "Geometric" -> 18;
            default -> 17;
        };
    }

    public static double rise(String colors) {
        return switch (colors) {
            case "Inferno" -> 0.035;
            // "Ice" and "Angel" are the only negative rates here.
            case "Ice", "Angel" -> -0.012;
            case "Purple Storm" -> 0.015;
            case "Minimal" -> 0.002;
            default -> 0.006;
        };
    }

    public static double sway(String colors) {
        return switch (colors) {
            case "Inferno" -> 0.009;
            case "Minimal" -> 0.003;
            case "Ice", "Angel" -> 0.018;
            default -> 0.012;
        };
    }

    /** Return how many ambient particles the quality factor allows, capped at 240. */
    public static int budget(int maximum, double quality) {
        // Quality is clamped to 0..1 before scaling, so maximum 300 gives 150 at quality 0.5 and
        // 240 at quality 2.0 because of the cap; a negative maximum yields 0.
        return Math.max(0, Math.min(240, (int) (maximum * Math.min(1.0, Math.max(0.0, quality)))));
    }

    /** Return a capped projected particle size tied to camera distance. */
    public static double projectedSize(double size, double fov, double distance) {
        // Distances below 1 count as 1; size 0.1, fov 70, distance 2 gives 0.1 × 70 / 2 × 1.8 =
        // 6.3, and the result is clamped to 0..18.
        double projected = size * fov / Math.max(1.0, distance) * 1.8;
        return Math.max(0.0, Math.min(18.0, projected));
    }

    private AmbientStyle() {}
}
