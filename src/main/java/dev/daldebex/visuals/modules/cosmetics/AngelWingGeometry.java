package dev.daldebex.visuals.modules.cosmetics;

import java.util.ArrayList;
import java.util.List;

/**
 * Feather layout for the angel wings: three rows of feathers make up each
 * wing, from the long outer feathers to the short ones near the root.
 */
public final class AngelWingGeometry {

    /**
     * Placement, length, width and tilt of one feather in wing space. Row is 0 for the outer row,
     * 1 for the middle and 2 for the inner. AngelWings also uses row to darken the later rows.
     */
    public record Feather(float x, float y, float z, float length, float width, float angle, int row) {
    }

    /**
     * Built once at class load as 39 feathers (13 + 12 + 14), outer row first, and renderers draw
     * them in this order.
     */
    public static final List<Feather> FEATHERS = create();

    public static final int SEGMENTS = 8;

    private static List<Feather> create() {
        List<Feather> feathers = new ArrayList<>();

        // Outer row: long feathers that shorten and fan out toward the tip.
        for (int i = 0; i < 13; i++) {
            // The divisor is the count minus one, so t spans 0 to 1 inclusive and the first and
            // last feathers land exactly on the row ends.
            double t = i / 12.0;
            add(feathers,
                    0.480 + 0.620 * t,
                    -0.300 - 0.430 * t,
                    0.025,
                    0.940 - 0.280 * t,
                    0.098 - 0.018 * t,
                    -0.120 - 0.950 * t,
                    0
            );
        }

        // Middle row: medium feathers, slightly longer in the middle of the row.
        for (int i = 0; i < 12; i++) {
            double t = i / 11.0;
            add(feathers,
                    0.055 + 0.790 * t,
                    -0.060 - 0.490 * t,
                    0.073,
                    0.630 + 0.100 * Math.sin(t * Math.PI),
                    0.107 - 0.012 * t,
                    -0.060 - 0.480 * t,
                    1
            );
        }

        // Inner row: short feathers layered in front of the other rows.
        for (int i = 0; i < 14; i++) {
            double t = i / 13.0;
            add(feathers,
                    0.025 + 1.070 * t,
                    -0.080 - 0.640 * t,
                    0.122,
                    0.270 + 0.080 * Math.sin(t * Math.PI),
                    0.084,
                    -0.100 - 0.910 * t,
                    2
            );
        }

        // Returned unmodifiable because every renderer shares this one list.
        return List.copyOf(feathers);
    }

    private static void add(
            List<Feather> feathers,
            double x,
            double y,
            double z,
            double length,
            double width,
            double angle,
            int row
    ) {
        feathers.add(new Feather((float) x, (float) y, (float) z, (float) length, (float) width, (float) angle, row));
    }

    /**
     * Clamps t to 0..1. The 0.025 offset keeps the root open: at t = 0, sin(0.025π) ≈ 0.0785, and
     * raised to 0.58 that gives about 23% of full width. At t = 1 the sine is 0, so the tip closes
     * to a point.
     */
    public static float width(Feather feather, float t) {
        return (float) (feather.width() * Math.pow(Math.sin(Math.PI * (0.025 + 0.975 * Math.clamp(t, 0.0F, 1.0F))), 0.58));
    }

    private AngelWingGeometry() {
    }
}
