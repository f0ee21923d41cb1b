/*
 * Describes procedural ribbon shapes around a player: for a style index it gives how many strands
 * to draw, a point along each strand for a parameter u from 0 to 1 at a given time, and the ribbon
 * width at u. STYLES lists the eight ORIGINAL names followed by the AuraKinds names. Any index
 * from 7 upward, including every aura entry, uses the default strand count and shape.
 */
package dev.daldebex.visuals.modules.entity;

import dev.daldebex.visuals.imported.aura.AuraKinds;

import java.util.Arrays;
import java.util.stream.Stream;

public final class PlayerAnimationShapes {
    public static final String[] ORIGINAL = {"Contour", "Shoulder Flares", "Orbit Blades", "Footwork", "Prism Guard", "Ribbon Wrap", "Backdraft", "Crescent Guard"};
    public static final String[] STYLES = Stream.concat(Arrays.stream(ORIGINAL), AuraKinds.ALL.stream().map(AuraKinds.Aura::name)).toArray(String[]::new);

    public static int index(String name) {
        // Unknown names map to 0 rather than -1.
        return Math.max(0, Arrays.asList(STYLES).indexOf(name));
    }

    public static int strands(int style) {
        return switch (style) {
            case 0 -> 4;
            case 1 -> 6;
            case 2 -> 4;
            case 3 -> 3;
            case 4 -> 6;
            case 5 -> 2;
            case 6 -> 8;
            default -> 2;
        };
    }

    /**
     * Writes x, y and z into p[0], p[1] and p[2], so p needs at least three slots. Depending on
     * the style, strands are placed by angle or by left and right side.
     */
    public static void point(int style, int strand, double u, double time, double[] p) {
        double a = u * Math.PI * 2.0, x = 0, y = 0, z = 0;
        switch (style) {
            case 0 -> {
                double side = strand % 2 == 0 ? -1.0 : 1.0;
                x = side * (0.34 + 0.045 * Math.sin(u * Math.PI));
                y = 0.30 + u * 1.10;
                z = (strand < 2 ? -0.21 : 0.21) + 0.025 * Math.sin(time * 1.1 + u * 4.0);
            }
            case 1 -> {
                // Strands 0 to 2 go left and 3 to 5 go right, with f staggering how far each one
                // reaches.
                double side = strand < 3 ? -1.0 : 1.0, f = strand % 3;
                x = side * (0.34 + u * (0.50 - f * 0.11));
                y = 1.35 + Math.sin(u * Math.PI) * 0.18 - u * 0.18;
                z = 0.08 + u * 0.16 + 0.025 * Math.sin(time * 1.4 + f);
            }
            case 2 -> {
                // Four strands 90 degrees apart rotate at 0.6 radians per unit of time.
                a = strand * Math.PI / 2.0 + time * 0.6 + (u - 0.5) * 0.35;
                double r = 0.57 + Math.sin(u * Math.PI) * 0.10;
                x = Math.cos(a) * r;
                y = 0.70 + (u - 0.5) * 0.43;
                z = Math.sin(a) * r;
            }
            case 3 -> {
                // Three strands 120 degrees apart circle at radius 0.48, just above y = 0.
                a = time * 0.75 + strand * Math.PI * 2.0 / 3.0 + u * Math.PI * 0.48;
                x = Math.cos(a) * 0.48;
                y = 0.045 + Math.sin(u * Math.PI) * 0.035;
                z = Math.sin(a) * 0.48;
            }
            case 4 -> {
                a = strand * Math.PI / 3.0 + time * 0.25;
                double d = 1.0 - Math.abs(u * 2.0 - 1.0);
                x = Math.cos(a) * (0.53 + d * 0.10);
                y = 0.42 + u * 0.56;
                z = Math.sin(a) * (0.53 + d * 0.10);
            }
            case 5 -> {
                a = time * 0.7 + u * Math.PI * 1.6 + strand * Math.PI;
                x = Math.cos(a) * 0.49;
                y = 0.40 + u * 0.70;
                z = Math.sin(a) * 0.49;
            }
            case 6 -> {
                // Integer division pairs the strands: f = 0..3 shortens and lowers each successive
                // pair.
                double side = strand % 2 == 0 ? -1.0 : 1.0, f = strand / 2;
                x = side * (0.15 + u * (0.65 - f * 0.12));
                y = 1.25 - u * (0.45 + f * 0.13) + 0.035 * Math.sin(time * 1.2 + u * 4.0 + f);
                z = 0.25 + u * 0.24;
            }
            default -> {
                // The arc spans -1.1 to 1.1 radians; strand 0 is mirrored to the left and every
                // other strand goes right.
                a = -1.1 + u * 2.2;
                double side = strand == 0 ? -1.0 : 1.0;
                x = side * (0.37 + Math.cos(a) * 0.30);
                y = 0.80 + Math.sin(a) * 0.45;
                z = 0.04 + 0.10 * Math.sin(time * 0.65);
            }
        }
        p[0] = x;
        p[1] = y;
        p[2] = z;
    }

    public static double width(int style, double u) {
        // Tapers from 0.25 at the ends to 1.0 mid-strand, multiplied by 0.022 for styles 2 and 4
        // and by 0.012 otherwise; u = 0.5 with style 2 gives 0.022, and u = 0 with style 0 gives
        // 0.003.
        return (0.25 + 0.75 * Math.sin(Math.PI * u)) * (style == 2 || style == 4 ? 0.022 : 0.012);
    }

    private PlayerAnimationShapes() {}
}
