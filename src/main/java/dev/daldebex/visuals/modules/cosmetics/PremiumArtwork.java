/*
 * Computes one ARGB color of a premium cape pattern from texture coordinates u and v in 0..1, a
 * time t and two theme colors. The V Sovereign style goes to SovereignArtwork, and every other
 * style is drawn here. Each call starts from a dark, slowly drifting backdrop and adds seven
 * moving glints. It then layers style-specific shapes on top through paint, which blends toward a
 * color by an alpha. Shapes are expressed as distances: segment measures the distance to a line
 * piece, and stroke and fill turn a distance into a smooth-edged alpha, so later layers cover
 * earlier ones.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.util.Colors;

final class PremiumArtwork {
    static int pixel(String style, double u, double v, double t, int primary, int accent) {
        if (style.equals("Premium - V Sovereign"))
            return SovereignArtwork.pixel(u, v, t, primary, accent);
        // Recenters u and v so that x runs from -1 to 1 and y from -1.6 to 1.6.
        double x = (u - .5) * 2, y = (v - .5) * 3.2, r = Math.hypot(x, y), a = Math.atan2(y, x);
        double cloud = .04 + .045 * Math.sin(x * 4 + y * 3 - t * .5) * Math.sin(y * 3 - x * 2 + t * .3);
        int ink = Colors.mix(0xFF050811, primary, cloud);
        // Seven glints. Each has a fixed x of sin(i*8.71)*0.8 and a y that swings over ±1.5 with
        // time. The falloff factor 1900 keeps each one to a tiny spot, and its brightness pulses
        // between 0.05 and 0.55 in step with its own phase.
        for (int i = 0; i < 7; i++) {
            double phase = t * .22 + i * .897;
            double px = Math.sin(i * 8.71) * .8, py = Math.sin(phase) * 1.5;
            double glow = Math.exp(-((x - px) * (x - px) + (y - py) * (y - py)) * 1900);
            ink = paint(ink, accent, glow * (.3 + .25 * Math.cos(phase)));
        }
        // Any style without its own case, including an unknown name, gets the default branch.
        switch (style) {
            case "Premium - Celestial Seraph" -> {
                // Six straight strokes per side fan out from near the centre line (x = ±0.08).
                // Each has a wide soft glow, a solid stroke and a thinner accent core whose
                // brightness ripples with its index.
                for (int side : new int[] { -1, 1 })
                    for (int i = 0; i < 6; i++) {
                        double sx = side * .08, sy = .43 + i * .055;
                        double tx = side * (.35 + i * .085), ty = -.65 + i * .19 + Math.sin(t * .8) * .045;
                        double d = segment(x, y, sx, sy, tx, ty);
                        ink = paint(ink, primary, Math.exp(-d * 24) * .19);
                        ink = paint(ink, primary, stroke(d, .035));
                        ink = paint(ink, accent, stroke(d, .012) * (.6 + .4 * Math.sin(t + i * .6)));
                    }
                // The ring is centred at y = -0.91 and squashed vertically by 2.7, giving an
                // ellipse of half-width 0.26.
                double ring = Math.abs(Math.hypot(x, (y + .91) * 2.7) - .26);
                ink = paint(ink, accent, stroke(ring, .023));
                // Diamond fill: the L1 distance, with x doubled and centred at y = -0.18, counts
                // as inside where it is below 0.18.
                ink = paint(ink, accent, fill(Math.abs(x) * 2 + Math.abs(y + .18) - .18));
            }
            case "Premium - Void Lotus" -> {
                double yy = y + .1;
                // Seven petals are rotated in 0.39 rad steps around the point (0, -0.1), spread
                // symmetrically from -1.17 to 1.17 rad, and rock together by up to 0.06 rad with
                // time. Each petal is a diamond in its rotated frame, and its width breathes with
                // its own phase.
                for (int i = 0; i < 7; i++) {
                    double rot = (i - 3) * .39 + Math.sin(t * .6) * .06, px = x * Math.cos(rot) + yy * Math.sin(rot),
                            py = -x * Math.sin(rot) + yy * Math.cos(rot);
                    double petal = Math.abs(px) / (.13 + .035 * Math.cos(t * .6 + i)) + Math.abs(py + .26) / .73 - 1;
                    ink = paint(ink, primary, fill(petal * .12) * .23);
                    ink = paint(ink, i % 2 == 0 ? accent : primary, stroke(petal * .12, .012) * .9);
                }
                double core = Math.exp(-(x * x + (y - .13) * (y - .13)) * 170);
                ink = paint(ink, accent, core * (.6 + .4 * Math.sin(t * 1.2)));
                double orbit = Math.abs(Math.hypot(x, (y - .84) * 3) - .58);
                ink = paint(ink, primary, stroke(orbit, .014) * .65);
            }
            default -> {
                // Five strokes per side, each bent once: from near the centre to an outer point,
                // then back in toward (±0.3, 0.65). Taking the smaller of the two segment
                // distances draws both pieces as one stroke.
                for (int side : new int[] { -1, 1 })
                    for (int i = 0; i < 5; i++) {
                        double sx = side * .1, sy = -.45 + i * .2, ex = side * (.8 - i * .1), ey = -.65 + i * .29;
                        double b = Math.min(segment(x, y, sx, sy, ex, ey), segment(x, y, ex, ey, side * .3, .65));
                        ink = paint(ink, primary, stroke(b, .031));
                        // flow cubes a 0..1 wave, so the accent core rests at 0.35 and bright
                        // bands travel along y over time.
                        double flow = .35 + .65 * Math.pow(.5 + .5 * Math.sin(y * 7 - t * 2), 3);
                        ink = paint(ink, accent, stroke(b, .009) * flow);
                    }
                double spine = Math.abs(x - .065 * Math.sin(y * 6 - t * .7));
                // The spine is only drawn where |y| < 1.1.
                ink = paint(ink, primary, stroke(spine, .035) * (Math.abs(y) < 1.1 ? 1 : 0));
                double head = Math.abs(x) * 1.5 + Math.abs(y + .74) - .22;
                ink = paint(ink, primary, fill(head));
                // Two tight gaussian dots at x = ±0.065, y = -0.78.
                double crown = Math.exp(-Math.pow((Math.abs(x) - .065) * 60, 2) - Math.pow((y + .78) * 70, 2));
                ink = paint(ink, accent, crown);
            }
        }
        return ink;
    }

    /**
     * Distance from (x, y) to the segment from a to b. The projection factor f is clamped to 0..1,
     * so a point beyond either end measures to the nearest endpoint.
     */
    private static double segment(double x, double y, double ax, double ay, double bx, double by) {
        double dx = bx - ax, dy = by - ay, l = dx * dx + dy * dy;
        double f = Math.clamp(((x - ax) * dx + (y - ay) * dy) / l, 0, 1);
        return Math.hypot(x - ax - dx * f, y - ay - dy * f);
    }

    /**
     * Alpha is 1 up to width - 0.012 from the centre, 0 from width + 0.012 outward, and linear in
     * between. For example, width 0.035 is solid out to 0.023 and gone at 0.047.
     */
    private static double stroke(double d, double width) {
        return Math.clamp((width + .012 - Math.abs(d)) / .024, 0, 1);
    }

    /**
     * Takes a signed distance that is negative inside. It returns 1 at d ≤ -0.0125, 0 at d ≥
     * 0.0125, and 0.5 exactly on the edge.
     */
    private static double fill(double d) {
        return Math.clamp(.5 - d / .025, 0, 1);
    }

    private static int paint(int ink, int color, double alpha) {
        return Colors.mix(ink, color, alpha);
    }

    private PremiumArtwork() {
    }
}
