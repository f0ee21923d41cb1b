/*
 * Defines sixteen named plain cape designs. Each name indexes a base color and an accent color in
 * two parallel tables, and pixel draws the design at texture coordinates u, v in 0..1 and time t.
 * pixel builds a dark vertical gradient toward the caller's primary color. The variant's case then
 * sets a pattern weight and sometimes replaces that background. Finally the caller's accent color
 * is blended in by that weight, scaled by a slow shimmer.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.util.Colors;

import java.util.List;

public final class RefinedCapeArtwork {
    /**
     * A name's position is its index into PRIMARY and ACCENT and its case number in pixel, so all
     * three must change together.
     */
    private static final List<String> NAMES = List.of("Obsidian", "Silverline", "Carbon", "Crimson Trim",
            "Royal Navy", "Ivory Gold", "Midnight Fade", "Arctic Fade",
            "Copper Patina", "Redshift", "Topographic", "Damascus",
            "Black Ice", "Sunset Silk", "Emerald Crest", "Lunar Eclipse");
    /**
     * RGB values without alpha; primary and accent add full opacity.
     */
    private static final int[] PRIMARY = { 0x252936, 0x667585, 0x303238, 0x8D2035,
            0x172F58, 0xE7DDC4, 0x373456, 0x7BA6BE,
            0x437B70, 0x702C43, 0x35534E, 0x555C70,
            0x263F54, 0xB05A68, 0x1C6452, 0x29283F };
    private static final int[] ACCENT = { 0x747B8A, 0xDEE5EB, 0x8A8D94, 0xD0A779,
            0xBDA36A, 0xAA8548, 0x9187B8, 0xE8F7FD,
            0xC98D5E, 0xEC986B, 0xA2C7B1, 0xC1CAD6,
            0x83BED3, 0xE8AF83, 0xC8AD6A, 0xD3D2E6 };

    public static boolean contains(String variant) {
        return NAMES.contains(variant);
    }

    /**
     * variant must be in NAMES (see contains). Otherwise indexOf gives -1 and the array access
     * throws.
     */
    public static int primary(String variant) {
        return 0xFF000000 | PRIMARY[NAMES.indexOf(variant)];
    }

    public static int accent(String variant) {
        return 0xFF000000 | ACCENT[NAMES.indexOf(variant)];
    }

    public static int pixel(String variant, double u, double v, double t, int primary, int accent) {
        int i = NAMES.indexOf(variant);
        // grain is a fine ripple of up to ±0.025 that is added to blend weights.
        double x = u - .5, y = v - .5, grain = .025 * Math.sin(u * 240) * Math.sin(v * 320);
        // The default background blends from 24% primary at the top (v = 0) to 46% at the bottom.
        int ink = Colors.mix(0xFF090D15, primary, .24 + .22 * v + grain);
        // Distance to the nearest texture edge, used for the trim bands.
        double border = Math.min(Math.min(u, 1 - u), Math.min(v, 1 - v));
        double art = 0;
        // An unknown variant gives -1, which matches no case, so art stays 0 and only the gradient
        // shows.
        switch (i) {
            case 0 -> art = .12 * Math.pow(.5 + .5 * Math.cos((u + v * .3) * 12), 8);
            case 1 -> art = Math.abs(Math.abs(x) - .36) < .012 || Math.abs(v - .9) < .009 ? .8 : 0;
            // Checkerboard of 18 by 28 cells. For example, u = 0.1 and v = 0.1 fall in cells 1 and
            // 2; the sum is odd, so the weight is 0.015.
            case 2 -> art = ((int) (u * 18) + (int) (v * 28)) % 2 == 0 ? .08 : .015;
            case 3 -> {
                ink = Colors.mix(0xFF090D15, primary, .12);
                // Trim band lying between 0.045 and 0.064 from every edge.
                art = border > .045 && border < .064 ? .9 : 0;
            }
            case 4 -> art = Math.abs(Math.abs(x) - .34) < .008 || Math.abs(v - .86) < .007
                    || Math.abs(y - .12 + Math.abs(x) * .65) < .012 && Math.abs(x) < .22 ? .8 : 0;
            case 5 -> {
                ink = Colors.mix(primary, 0xFFFFFFFF, .08 + grain);
                art = border > .06 && border < .075 ? .85 : 0;
            }
            case 6 -> {
                ink = Colors.mix(0xFF101524, primary, v * v);
                art = .16 * Math.pow(.5 + .5 * Math.sin(u * 5 + v * 3 - t * .18), 4);
            }
            case 7 -> {
                ink = Colors.mix(0xFF23384A, primary, v);
                art = v * v * .65;
            }
            case 8 -> {
                ink = Colors.mix(primary, 0xFF16312D, .3);
                art = .45 * Math.pow(.5 + .5 * Math.sin(u * 15 + Math.sin(v * 11) * 2), 8);
            }
            case 9 -> {
                ink = Colors.mix(0xFF100F1B, primary, v);
                // Gaussian band centred at v = 0.74.
                art = Math.exp(-Math.pow((v - .74) * 18, 2)) * .7;
            }
            case 10 -> art = Math.pow(.5 + .5 * Math.sin(u * 38 + Math.sin(v * 12) * 3 + Math.cos(u * 9 - v * 8) * 2),
                    30) * .5;
            case 11 ->
                art = Math
                        .pow(.5 + .5
                                * Math.sin(u * 55 + Math.sin(v * 19) * 3 + Math.sin(u * 16 + v * 13) * 2), 8)
                        * .38;
            case 12 -> art = Math.max(0, 1 - Math.abs(x * 2 + Math.sin(v * 8) * .32)) * v * .45;
            case 13 -> {
                ink = Colors.mix(primary, 0xFF302840, 1 - v);
                art = v * .6 + .05 * Math.sin(u * 6 + v * 4 - t * .15);
            }
            case 14 -> {
                double diamond = Math.abs(x) * 1.1 + Math.abs(y + .02) * .65;
                art = Math.abs(diamond - .19) < .009 || border > .055 && border < .065 ? .8 : 0;
            }
            case 15 -> {
                double r = Math.hypot(x, (v - .42) * .68);
                // Thin ring of radius 0.19 around (0.5, 0.42), stretched vertically.
                art = Math.exp(-Math.pow((r - .19) * 160, 2)) * .8;
            }
        }
        // sheen sways between 0.84 and 1.0; the clamp keeps the final weight within 0..1.
        double sheen = .92 + .08 * Math.sin(t * .35 + v * 2);
        return Colors.mix(ink, accent, Math.clamp(art * sheen, 0, 1));
    }

    private RefinedCapeArtwork() {
    }
}
