/*
 * Paints the V Sovereign premium cape pattern at u, v in 0..1 and time t. x folds u around the
 * centre, so the design is mirror-symmetric. Layers are blended in order over a dark base with a
 * fine diagonal ripple. A broad bar carries a dark outline and a moving gold highlight, and
 * thinner strokes and lines sit on top.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.util.Colors;

final class SovereignArtwork {
    static int pixel(double u, double v, double t, int primary, int accent) {
        double x = Math.abs(u - .5) * 2;
        double cloth = .5 + .5 * Math.sin(u * 190 + v * 110);
        int ink = Colors.mix(0xFF050811, primary, .025 + .018 * cloth + .04 * v);
        ink = Colors.mix(ink, primary, Math.max(0, 1 - Math.abs(x - (.72 - .24 * v)) / .09) * .12);
        ink = Colors.mix(ink, primary, line(Math.abs(v - (.88 + .065 * (1 - x))), .008) * .65);
        ink = Colors.mix(ink, accent, line(Math.abs(v - (.92 + .04 * (1 - x))), .004) * .32);
        ink = Colors.mix(ink, primary, line(Math.abs(x - .92), .008) * .5);
        for (int i = 0; i < 3; i++) {
            double ax = .26 + i * .055, ay = .47 + i * .085, bx = .86 - i * .09, by = .21 + i * .14;
            double distance = segment(x, v, ax, ay, bx, by);
            // Strokes thin from 0.032 wide at their start to 0.004 at their end.
            double taper = Math.clamp((x - ax) / (bx - ax), 0, 1);
            double width = .004 + .028 * (1 - taper);
            ink = Colors.mix(ink, primary, line(distance, width) * (.45 + .16 * i));
            ink = Colors.mix(ink, accent, line(distance, .006) * .45);
        }
        double bar = segment(x, v, 0, .69, .58, .24);
        ink = Colors.mix(ink, primary, Math.max(0, 1 - bar / .13) * .23);
        // The dark pass (alpha reaches zero at 0.089) is wider than the gold pass (zero at 0.067),
        // which leaves a dark rim around the bar.
        ink = Colors.mix(ink, 0xFF02040A, line(bar, .084));
        double metal = Math.pow(
                Math.max(0, 1 - Math.abs(v - (.48 + .38 * Math.sin(t * .48))) / .14), 2);
        int gold = Colors.mix(primary, accent, .32 + .48 * (1 - v) + .2 * metal);
        ink = Colors.mix(ink, gold, line(bar, .062));
        ink = Colors.mix(ink, accent, line(Math.abs(bar - .048), .008) * (.6 + .4 * metal));
        double diamond = x * .65 + Math.abs(v - .15);
        ink = Colors.mix(ink, accent, line(diamond, .023) * .9);
        double brushstroke = segment(x, v, 0, .81, .13, .75);
        ink = Colors.mix(ink, primary, line(brushstroke, .009) * .8);
        return ink;
    }

    /**
     * Full alpha within width - 0.005 of the centre, none beyond width + 0.005, and linear in
     * between.
     */
    private static double line(double distance, double width) {
        return Math.clamp((width + .005 - Math.abs(distance)) / .01, 0, 1);
    }

    /**
     * Distance from (x, y) to the segment from a to b, with the projection clamped so points past
     * an end measure to that endpoint.
     */
    private static double segment(double x, double y, double ax, double ay, double bx, double by) {
        double dx = bx - ax, dy = by - ay;
        double t = Math.clamp(((x - ax) * dx + (y - ay) * dy) / (dx * dx + dy * dy), 0, 1);
        return Math.hypot(x - ax - dx * t, y - ay - dy * t);
    }

    private SovereignArtwork() {
    }
}
