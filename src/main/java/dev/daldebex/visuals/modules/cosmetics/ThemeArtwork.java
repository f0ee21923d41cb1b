/*
 * Computes the colour of one pixel of an animated emblem from normalised coordinates, a time value
 * and two theme colours. `pixel` maps the point into a centred space, lays down a dark tinted
 * base, then stacks layers for the chosen emblem. Each layer is blended over the result so far
 * with `paint`, so later calls draw on top. The shape helpers return signed distances that are
 * negative inside, and `fill` and `stroke` turn those distances into coverage amounts. Nothing is
 * stored between calls, so pixels can be computed in any order and from any thread.
 */
package dev.daldebex.visuals.modules.cosmetics;

/** Procedural emblem artwork, computed one pixel at a time. */
final class ThemeArtwork {
    /**
     * One full turn in radians, used to split each ring of the geometry emblem into thirds.
     */
    private static final double TAU = Math.PI * 2d;
    /**
     * STAR_X and STAR_Y are read pairwise by index in the star-map loop, which bounds itself by
     * STAR_X alone, so both arrays must keep the same length.
     */
    private static final double[] STAR_X = {-0.55, -0.18, 0.33, 0.52, 0.08, -0.42, -0.12};
    private static final double[] STAR_Y = {-0.92, -0.60, -0.80, -0.13, 0.20, 0.03, 0.77};

    /**
     * x spans -1..1 and y spans -1.6..1.6 when u and v span 0..1; for example, u = 0.75 gives x =
     * 0.5. y grows downward with v, and the larger factor on y makes the drawing space tall. The
     * alpha of primary and accent is ignored, and the result is always opaque.
     */
    static int pixel(String emblem, double u, double v, double time, int primary, int accent) {
        double x = (u - 0.5d) * 2d;
        double y = (v - 0.5d) * 3.2d;
        int p = 0xFF080C18;
        // The tint fades from 0.08 at v = 0 to 0.045 at v = 1, so the top of the base is slightly
        // brighter.
        p = paint(p, primary, 0.045d + 0.035d * (1d - v));
        switch (emblem) {
            case "Hearts", "Broken Hearts", "Heartbeat" -> {
                boolean broken = emblem.equals("Broken Hearts");
                double beat = beat(time);
                double scale = 0.43d * (1d + 0.11d * beat);
                // The gap between the halves swings between 0.025 and 0.165 with a period of 4
                // time units; at time = 2 the sine is 1, so the gap is 0.165.
                double split = broken ? 0.025d + 0.14d * Math.pow(Math.sin(time * Math.PI / 4d), 2d) : 0d;
                double sign = x < 0 ? 1d : -1d;
                // Shifting the sample point inward pushes each half outward, so the halves
                // separate by `split` on each side.
                double hx = x + split * sign;
                double rough = 0.055d * Math.sin((y + 0.5d) * 23d);
                // The y axis is negated so the lobes, which sit at positive y in heart(), appear
                // at the top of the screen. Dividing by scale makes a larger scale draw a larger
                // heart.
                double h = heart(hx / scale, -(y + 0.22d) / scale);
                // When the heart is broken, each half keeps only the pixels on its own side of the
                // jagged crack line `rough`, and the sine gives that line its zigzag.
                boolean mask = !broken || (x < 0 ? hx < rough : hx > rough);
                if (mask) {
                    p = paint(p, primary, 0.20d * Math.exp(-Math.abs(h) * 4d));
                    p = paint(p, primary, fill(h, 0.12d) * (0.78d + 0.22d * beat));
                    p = paint(p, accent, stroke(h, 0.12d) * 0.70d);
                    // A soft highlight spot near the upper-left lobe.
                    p = paint(p, accent, Math.exp(-sq((hx + 0.20d) / 0.075d)
                            - sq((y + 0.40d) / 0.060d)) * 0.65d);
                    if (broken) p = paint(p, accent, stroke(hx - rough, 0.026d) * fill(h, 0.12d));
                }
                if (broken) {
                    // Three shards fall from y = 0.35 to 1.25 and spread sideways as they go. Each
                    // is a diamond from a weighted L1 distance, and it shrinks and fades as life
                    // nears 1.
                    for (int i = 0; i < 3; i++) {
                        double life = fract(time * 0.30d + i * 0.31d);
                        double bx = (i - 1) * (0.14d + life * 0.20d);
                        double by = 0.35d + life * 0.90d;
                        double shard = Math.abs(x - bx) + Math.abs(y - by) * 0.65d - 0.055d * (1d - life);
                        p = paint(p, primary, fill(shard, 0.018d) * (1d - life));
                    }
                } else if (emblem.equals("Hearts")) {
                    // Four small hearts rise from y = 1.4 to -1.4, alternating sides and colours.
                    // The factor sin(life·π) fades each one in and out, so the wrap at the top is
                    // never visible.
                    for (int i = 0; i < 4; i++) {
                        double life = fract(time * 0.16d + i * 0.25d);
                        double bx = (i % 2 == 0 ? -0.66d : 0.66d) + 0.05d * Math.sin(time + i);
                        double by = 1.4d - life * 2.8d;
                        double heart = heart((x - bx) / 0.105d, -(y - by) / 0.105d);
                        p = paint(p, i % 2 == 0 ? primary : accent,
                                fill(heart, 0.20d) * Math.sin(life * Math.PI) * 0.70d);
                    }
                } else {
                    // The trace maps x in -0.8..0.8 onto 0..1 for ecg(). Positive bumps are
                    // subtracted from y, so peaks point up the screen, and the mask limits the
                    // trace to that x range.
                    double ecg = ecg((x + 0.80d) / 1.60d);
                    double line = stroke(y - 0.85d + ecg * 0.32d, 0.040d) * (Math.abs(x) < 0.80d ? 1d : 0d);
                    // The scan head sweeps from -0.8 to 0.8. Trace already passed is drawn
                    // brighter, and a glowing dot rides the trace at the head.
                    double scan = fract(time * 0.60d) * 1.6d - 0.8d;
                    p = paint(p, primary, line * (x < scan ? 0.95d : 0.45d));
                    p = paint(p, accent, Math.exp(-sq((x - scan) / 0.065d)
                            - sq((y - 0.85d + ecg((scan + 0.8d) / 1.6d) * 0.32d) / 0.060d)));
                }
            }
            case "Sacred Geometry" -> {
                // The outer circle has radius 0.72. Three triangles with radii 0.61, 0.48 and 0.35
                // rotate in alternating directions, and only the middle one uses the accent
                // colour.
                double r = Math.hypot(x, y);
                double a = Math.atan2(y, x);
                p = paint(p, primary, stroke(r - 0.72d, 0.018d) * 0.70d);
                for (int ring = 0; ring < 3; ring++) {
                    double offset = time * (ring % 2 == 0 ? 0.24d : -0.18d) + ring * Math.PI / 3d;
                    double radius = 0.61d - ring * 0.13d;
                    for (int j = 0; j < 3; j++) {
                        double a0 = offset + j * TAU / 3d;
                        double a1 = offset + (j + 1) * TAU / 3d;
                        p = paint(p, ring == 1 ? accent : primary, stroke(segment(x, y,
                                Math.cos(a0) * radius, Math.sin(a0) * radius,
                                Math.cos(a1) * radius, Math.sin(a1) * radius), 0.024d));
                    }
                }
                // Raising the cosine to the 18th power leaves a narrow bright arc on the circle
                // that follows the angle `time`.
                p = paint(p, accent, stroke(r - 0.72d, 0.038d)
                        * Math.pow(0.5d + 0.5d * Math.cos(a - time), 18d));
                p = paint(p, accent, Math.exp(-r * r * 160d)
                        * (0.5d + 0.5d * Math.sin(time * 2d)));
            }
            case "Crystal Lattice" -> {
                // Three diamonds share a half-width of 0.23. The centre one has a half-height of
                // 0.85 and the side ones 0.57, and all three bob vertically.
                for (int i = 0; i < 3; i++) {
                    double cx = (i - 1) * 0.38d;
                    double cy = i == 1 ? -0.13d : 0.27d;
                    cy += Math.sin(time * 1.2d + i) * 0.075d;
                    double dx = x - cx, dy = y - cy;
                    double height = i == 1 ? 0.85d : 0.57d;
                    double d = Math.abs(dx) / 0.23d + Math.abs(dy) / height - 1d;
                    // The right half of each diamond is filled more strongly to suggest a lit
                    // facet.
                    double shadow = dx > 0 ? 1d : 0d;
                    p = paint(p, primary, fill(d, 0.04d) * (0.22d + shadow * 0.35d));
                    p = paint(p, accent, stroke(d, 0.07d) * 0.85d);
                    p = paint(p, primary, stroke(dx, 0.018d) * fill(d, 0.03d));
                    p = paint(p, accent, stroke(segment(dx, dy, -0.23d, 0d, 0d, height), 0.018d) * 0.5d);
                    // A bright band sweeps through each crystal from top to bottom, with phases
                    // staggered by a quarter cycle.
                    double refraction = fract(time * 0.25d + i * 0.25d) * 2d - 1d;
                    p = paint(p, accent, stroke(dy - refraction * height, 0.045d)
                            * fill(d, 0.03d) * 0.80d);
                }
            }
            case "Saturn" -> {
                p = stars(p, x, y, time, accent);
                double planetY = y + 0.15d;
                double tilt = 0.35d + 0.08d * Math.sin(time * 0.35d);
                // The point is rotated by the wobbling tilt, and the ring ellipse is squashed to
                // 0.28 of its width along the rotated y.
                double rx = x * Math.cos(tilt) + planetY * Math.sin(tilt);
                double ringY = -x * Math.sin(tilt) + planetY * Math.cos(tilt);
                double oval = Math.hypot(rx, ringY / 0.28d);
                double planet = Math.hypot(x, planetY);
                double ring = stroke(oval - 0.69d, 0.055d) + stroke(oval - 0.78d, 0.015d) * 0.7d;
                // The half of the ring with ringY < 0 is painted before the planet and the other
                // half after it, so the planet hides the far side of the ring.
                if (ringY < 0) p = paint(p, accent, ring * 0.7d);
                if (planet < 0.45d) {
                    double shade = 0.55d + 0.30d * Math.sin(planetY * 34d + time * 0.45d);
                    // Shading is stronger on the left: x = -0.45 gives 1.35, which clamps to 1,
                    // while x = 0.45 gives 0.65.
                    p = paint(p, primary, shade * (1d - 0.35d * x / 0.45d));
                    p = paint(p, accent, stroke(planetY + 0.12d + 0.012d * Math.sin(x * 10d + time),
                            0.04d) * 0.4d);
                }
                if (ringY >= 0) p = paint(p, accent, ring);
                double orbitAngle = time * 0.55d;
                // The moon follows an ellipse 0.76 wide and 0.98 tall.
                double mx = Math.cos(orbitAngle) * 0.76d, my = Math.sin(orbitAngle) * 0.98d;
                p = paint(p, accent, fill(Math.hypot(x - mx, y - my) - 0.045d, 0.015d));
            }
            case "Star Map" -> {
                p = stars(p, x, y, time, accent);
                for (int i = 0; i < STAR_X.length; i++) {
                    double px = STAR_X[i], py = STAR_Y[i];
                    double twinkle = 0.55d + 0.45d * Math.sin(time * 1.8d + i);
                    if (i > 0) {
                        // Consecutive stars are joined into one chain, and a glowing dot travels
                        // along each link, with its phase offset per link.
                        p = paint(p, primary, stroke(segment(x, y, STAR_X[i - 1], STAR_Y[i - 1], px, py), 0.014d) * 0.7d);
                        double arc = fract(time * 0.22d - i * 0.14d);
                        p = paint(p, accent, Math.exp(-sq((x - lerp(STAR_X[i - 1], px, arc)) / 0.035d)
                                - sq((y - lerp(STAR_Y[i - 1], py, arc)) / 0.035d)));
                    }
                    p = paint(p, accent, Math.exp(-sq((x - px) / 0.034d) - sq((y - py) / 0.034d)) * twinkle);
                    // Each star gets a cross flare, with a vertical arm reaching 0.08 and a
                    // horizontal arm reaching 0.06.
                    p = paint(p, accent, Math.max(
                            stroke(x - px, 0.010d) * fill(Math.abs(y - py) - 0.08d, 0.01d),
                            stroke(y - py, 0.010d) * fill(Math.abs(x - px) - 0.06d, 0.01d)) * twinkle);
                }
            }
            case "Black Hole", "Eclipse" -> {
                p = stars(p, x, y, time, accent);
                double r = Math.hypot(x, y);
                double a = Math.atan2(y, x);
                boolean eclipse = emblem.equals("Eclipse");
                double core = eclipse ? 0.42d : 0.32d;
                // The black hole squashes its disk vertically into a flat ellipse, while the
                // eclipse keeps a circle.
                double disk = eclipse ? r : Math.hypot(x, y / 0.36d);
                double swirl = 0.65d + 0.35d * Math.sin(a * 6d - time * 2.2d);
                p = paint(p, primary, Math.exp(-Math.abs(r - core) * 13d) * 0.65d);
                p = paint(p, accent, stroke(r - core, 0.035d) * swirl);
                if (!eclipse) {
                    p = paint(p, primary, stroke(disk - 0.70d, 0.075d) * swirl);
                    p = paint(p, accent, stroke(disk - 0.70d, 0.018d));
                } else {
                    // Two sine terms of different frequency make an uneven corona around the
                    // eclipse core.
                    double rays = 0.045d + 0.040d * Math.sin(a * 12d + time)
                            + 0.030d * Math.sin(a * 19d - time * 1.4d);
                    p = paint(p, accent, stroke(r - core - rays, 0.018d) * 0.55d);
                    p = paint(p, accent, Math.exp(-sq((x - Math.cos(time * 0.4d) * core) / 0.09d)
                            - sq((y - Math.sin(time * 0.4d) * core) / 0.09d)));
                }
                // The dark core is painted last at a radius 0.025 smaller than `core`, so it
                // covers everything inside while the rim glow still shows at its edge.
                p = paint(p, 0xFF03050C, fill(r - core + 0.025d, 0.018d));
            }
            case "Circuit Board" -> {
                // Five lanes sit at x = -0.58, -0.29, 0, 0.29 and 0.58. Each trace runs down
                // vertically, jogs sideways by 0.15 over 0.16 of height, then continues down.
                // Lanes 0 and 1 jog right; lanes 2, 3 and 4 jog left.
                for (int lane = 0; lane < 5; lane++) {
                    double laneX = (lane - 2) * 0.29d;
                    double bendY = lane % 2 == 0 ? -0.30d : 0.30d;
                    double turnX = laneX + (lane < 2 ? 0.15d : -0.15d);
                    double trace = Math.min(segment(x, y, laneX, -1.20d, laneX, bendY - 0.16d),
                            Math.min(segment(x, y, laneX, bendY - 0.16d, turnX, bendY),
                                    segment(x, y, turnX, bendY, turnX, 1.20d)));
                    p = paint(p, primary, stroke(trace, 0.022d) * 0.5d);
                    double signalY = fract(time * 0.23d + lane * 0.19d) * 2.4d - 1.2d;
                    // The pulse follows the same path as the trace. For example, on lane 0 with
                    // signalY = -0.38, the jog fraction is (-0.38 + 0.30 + 0.16) / 0.16 = 0.5,
                    // which gives x = -0.505.
                    double signalX = signalY < bendY - 0.16d ? laneX
                            : signalY > bendY ? turnX
                            : lerp(laneX, turnX, (signalY - bendY + 0.16d) / 0.16d);
                    p = paint(p, accent, Math.exp(-sq((x - signalX) / 0.040d)
                            - sq((y - signalY) / 0.085d)));
                    p = paint(p, accent, stroke(Math.hypot(x - turnX, y - 1.15d) - 0.045d, 0.013d));
                }
                // The chip square has a half-size of 0.24 and is painted after the traces so it
                // covers them at the centre.
                double chip = Math.max(Math.abs(x) - 0.24d, Math.abs(y) - 0.24d);
                p = paint(p, 0xFF061B20, fill(chip, 0.015d));
                p = paint(p, accent, stroke(chip, 0.020d));
                p = paint(p, primary, stroke(Math.max(Math.abs(x), Math.abs(y)) - 0.12d, 0.025d)
                        * (0.6d + 0.4d * Math.sin(time * 3d)));
            }
            case "Reactor" -> {
                double r = Math.hypot(x, y);
                double a = Math.atan2(y, x);
                p = paint(p, primary, Math.exp(-r * r * 15d) * (0.65d + 0.20d * Math.sin(time * 3d)));
                p = paint(p, accent, fill(r - 0.12d, 0.030d));
                for (int i = 0; i < 3; i++) {
                    double radius = 0.29d + i * 0.15d;
                    double direction = i % 2 == 0 ? 1d : -0.6d;
                    // A positive cos(3θ) leaves three bright arcs per ring, which rotate in
                    // alternating directions; the rest of each ring is dimmed to 0.12.
                    double cut = Math.cos((a + time * direction) * 3d + i);
                    p = paint(p, i % 2 == 0 ? primary : accent, stroke(r - radius, 0.028d)
                            * (cut > 0 ? 1d : 0.12d));
                }
                // |sin(16a)| falls below 0.25 in 32 places around the circle, and these produce
                // the tick marks in the band at radius 0.77.
                double ticks = Math.abs(Math.sin(a * 16d));
                p = paint(p, accent, fill(Math.abs(r - 0.77d) - 0.045d, 0.012d)
                        * fill(ticks - 0.25d, 0.08d) * 0.75d);
            }
            case "Digital Rain" -> {
                // The space is cut into 10 columns and about 19 rows of cells. Each column has a
                // head row that cycles through 20 rows at a speed depending on col % 3.
                int col = (int) Math.floor((x + 1d) * 5d);
                double cx = fract((x + 1d) * 5d);
                double gy = fract((y + 1.6d) * 6d), row = Math.floor((y + 1.6d) * 6d);
                double speed = 0.17d + (col % 3) * 0.025d;
                double head = fract(time * speed + col * 0.173d) * 20d;
                // d counts how many rows a cell lies behind the head, wrapping at 20. For example,
                // head = 5.3 and row = 3 give d = 2.3 and a brightness of 1 - 2.3/8 = 0.7125. The
                // cell holding the head uses the accent colour.
                double d = (head - row + 20d) % 20d;
                boolean wide = (((int) row + col * 3) % 3) == 0;
                // Roughly one cell in three draws a vertical bar, and the rest draw a square
                // outline.
                double glyph = wide ? stroke(cx - 0.5d, 0.11d) * fill(Math.abs(gy - 0.5d) - 0.32d, 0.06d)
                        : stroke(Math.max(Math.abs(cx - 0.5d) * 1.3d, Math.abs(gy - 0.5d)) - 0.32d, 0.075d);
                p = paint(p, d < 1d ? accent : primary, glyph * Math.max(0d, 1d - d / 8d));
            }
            case "Sakura" -> {
                // Three straight segments form the branch, all meeting at (-0.28, 0.10).
                p = paint(p, primary, stroke(segment(x, y, -0.74d, 1.3d, -0.28d, 0.10d), 0.035d) * 0.6d);
                p = paint(p, primary, stroke(segment(x, y, -0.28d, 0.10d, 0.57d, -0.9d), 0.027d) * 0.6d);
                p = paint(p, primary, stroke(segment(x, y, -0.28d, 0.10d, -0.55d, -0.6d), 0.022d) * 0.6d);
                for (int i = 0; i < 5; i++) {
                    double cx = i < 3 ? -0.48d + i * 0.42d : -0.49d + (i - 3) * 0.54d;
                    double cy = i < 3 ? -0.57d - i * 0.10d : 0.30d;
                    double dx = x - cx, dy = y - cy;
                    double a = Math.atan2(dy, dx) + 0.08d * Math.sin(time + i);
                    // cos(5a) gives each blossom five petals, with radii between 0.083 and 0.177,
                    // and the angle wobble makes them sway.
                    double radius = 0.13d + 0.047d * Math.cos(a * 5d);
                    p = paint(p, primary, fill(Math.hypot(dx, dy) - radius, 0.018d));
                    p = paint(p, accent, Math.exp(-(dx * dx + dy * dy) * 800d));
                }
                for (int i = 0; i < 4; i++) {
                    // Four petals fall from y = -1.6 to 1.6 while drifting sideways, and each is
                    // stretched horizontally by the 1.5 factor on x.
                    double life = fract(time * 0.12d + i * 0.25d);
                    double px = 0.58d * Math.sin(i * 2.1d + life * 2.5d);
                    double py = life * 3.2d - 1.6d;
                    p = paint(p, accent, fill(Math.hypot((x - px) * 1.5d, y - py) - 0.04d, 0.012d) * 0.85d);
                }
            }
            case "Phoenix" -> {
                double flap = 0.13d * Math.sin(time * 2d);
                // Using |x| mirrors the feathers, so one loop draws both wings.
                double bodyX = Math.abs(x);
                double body = Math.max(Math.abs(x) - 0.10d, Math.abs(y + 0.02d) - 0.42d);
                p = paint(p, primary, fill(body, 0.030d));
                p = paint(p, accent, fill(Math.hypot(x, y + 0.46d) - 0.12d, 0.020d));
                for (int i = 0; i < 5; i++) {
                    double tipX = 0.70d - i * 0.075d;
                    // `flap` moves all the feather tips up and down together.
                    double tipY = -0.65d + i * 0.20d + flap;
                    double feather = segment(bodyX, y, 0.07d, -0.18d + i * 0.04d, tipX, tipY);
                    p = paint(p, primary, stroke(feather, 0.065d) * (1d - i * 0.08d));
                    p = paint(p, accent, stroke(feather, 0.016d) * (0.5d + 0.5d * Math.sin(time * 2d - i * 0.5d)));
                }
                for (int i = 0; i < 3; i++) {
                    // Three wavy tail flames are limited to the band of y from about 0.35 to 1.09.
                    double trail = (i - 1) * 0.13d + Math.sin(y * 5d - time * 3d + i) * 0.035d;
                    p = paint(p, i == 1 ? accent : primary, stroke(x - trail, 0.045d)
                            * fill(Math.abs(y - 0.72d) - 0.37d, 0.04d));
                }
            }
            // Any emblem name without a case above is rejected here.
            default -> throw new IllegalArgumentException("Unknown emblem: " + emblem);
        }
        return p;
    }

    /**
     * Draws nine small glints at fixed places derived from the index. Each pulses between 0.1 and
     * 0.9 strength with its own phase.
     */
    private static int stars(int p, double x, double y, double time, int color) {
        for (int i = 0; i < 9; i++) {
            double sx = Math.sin(i * 13.7d) * 0.82d, sy = Math.cos(i * 8.3d) * 1.35d;
            double pulse = 0.5d + 0.4d * Math.sin(time * 1.5d + i);
            p = paint(p, color, Math.exp(-sq((x - sx) / 0.018d) - sq((y - sy) / 0.022d)) * pulse);
        }
        return p;
    }

    /**
     * A double pulse repeats every 1/0.6 ≈ 1.67 time units. The peaks fall at 15% and 30% of the
     * cycle, the second at 0.65 of the first's height, and the value stays near 0 otherwise.
     */
    static double beat(double time) {
        double life = fract(time * 0.60d);
        return Math.exp(-sq((life - 0.15d) / 0.055d)) + 0.65d * Math.exp(-sq((life - 0.30d) / 0.065d));
    }
    /**
     * This is the heart's signed distance, with y pointing up. It is the union (min) of two
     * circles of radius 0.51 centred at (±0.46, 0.35) and a wedge whose tip is at y = -1.1.
     * Multiplying by 3 makes the fill and stroke edges three times narrower.
     */
    private static double heart(double x, double y) {
        double lobes = Math.hypot(Math.abs(x) - 0.46d, y - 0.35d) - 0.51d;
        double wedge = Math.max(y - 0.25d, Math.max(-y - 1.1d, (Math.abs(x) - 0.711d * (y + 1.1d)) * 0.815d));
        return Math.min(lobes, wedge) * 3d;
    }
    /**
     * Five triangular bumps placed along t in 0..1 form one heartbeat waveform: a small rise, a
     * dip, a tall spike at 0.46, a dip, and a broad final rise.
     */
    private static double ecg(double t) {
        return 0.22d * tri(t, 0.23d, 0.07d) - 0.30d * tri(t, 0.41d, 0.025d)
                + 1.20d * tri(t, 0.46d, 0.035d) - 0.50d * tri(t, 0.51d, 0.035d)
                + 0.28d * tri(t, 0.67d, 0.100d);
    }
    /**
     * The bump is 1 at `at` and falls linearly to 0 at a distance of `width`.
     */
    private static double tri(double t, double at, double width) {
        return Math.max(0d, 1d - Math.abs(t - at) / width);
    }
    /**
     * The projection of the point onto the segment is clamped to 0..1, so points past either end
     * measure to the nearest endpoint. The endpoints must differ, or the divisor is zero.
     */
    private static double segment(double px, double py, double ax, double ay, double bx, double by) {
        double vx = bx - ax, vy = by - ay;
        double t = clamp(((px - ax) * vx + (py - ay) * vy) / (vx * vx + vy * vy));
        return Math.hypot(px - ax - t * vx, py - ay - t * vy);
    }
    /**
     * The result is 0.5 on the contour, 1 at least aa/2 inside, and 0 at least aa/2 outside; for
     * example, sdf = -0.01 with aa = 0.04 gives 0.75.
     */
    private static double fill(double sdf, double aa) { return clamp(0.5d - sdf / aa); }
    /**
     * The result is 1 on the contour and falls linearly to 0 at a distance of `width` on either
     * side.
     */
    private static double stroke(double sdf, double width) { return clamp(1d - Math.abs(sdf) / width); }
    /**
     * The result is always in [0, 1), even for negative input; for example, -0.25 gives 0.75.
     */
    private static double fract(double value) { return value - Math.floor(value); }
    private static double sq(double value) { return value * value; }
    private static double lerp(double from, double to, double amount) { return from + (to - from) * amount; }
    private static double clamp(double value) { return Math.max(0d, Math.min(1d, value)); }

    /**
     * Each channel is blended linearly and truncated toward zero. For example, a red of 0 blended
     * halfway toward 255 gives 127. Input alpha is ignored, and the result is forced opaque.
     */
    private static int paint(int from, int to, double amount) {
        amount = clamp(amount);
        int red = (int) ((from >> 16 & 0xff) * (1d - amount) + (to >> 16 & 0xff) * amount);
        int green = (int) ((from >> 8 & 0xff) * (1d - amount) + (to >> 8 & 0xff) * amount);
        int blue = (int) ((from & 0xff) * (1d - amount) + (to & 0xff) * amount);
        return 0xFF000000 | red << 16 | green << 8 | blue;
    }
    /**
     * The private constructor stops instances being created, since every member is static.
     */
    private ThemeArtwork() {}
}
