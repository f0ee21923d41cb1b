package dev.daldebex.visuals.imported.texture;

import dev.daldebex.visuals.imported.util.Colors;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hand-composed 32x32 sword sprites, painted from this file's own shape and
 * paint primitives and cached per name.
 *
 * Shapes work in a diagonal frame: d = x - y runs along the blade from the
 * pommel toward the tip, and s = x + y - 31 runs across it. The guard line
 * sits at d = {@link #GUARD_TOP}. Every filled pixel belongs to a part:
 *
 *  BLADE   body and tip, lit from the upper-left; sparkles and lines are
 *          only ever drawn over blade pixels
 *  GUARD   crossguard
 *  GRIP    the wrapped handle
 *  POMMEL  the end cap
 *  GEM     set stones
 *
 * The part mask drives the finish: blade and grip pixels touching the guard
 * or pommel are darkened toward the sword's ink, and empty pixels next to
 * the sprite get a faint rim taken from their darkest neighbour.
 */
public final class ArtSwords {

    /** The registry names this class can forge, in definition order. */
    public static final String[] NAMES = {
        "Candy Marble", "Mint Scimitar", "Runecrystal", "Amethyst",
        "Thornleaf", "Starfall", "Dusk Katana", "Sunflare",
        "Abyss Cleaver", "Watcher", "Ooze Fang", "Petal Shard",
        "Dune Cleaver", "Sun Relic", "Bloodbone", "Glacier",
        "Lunar Crescent", "Soulcatcher", "Crimson Fang", "Emerald Edge",
        "Ember Blade", "Ivory Saber", "Gilded Hook", "Nightglass"};

    /**
     * Every index is y * N + x, and the s formula uses N - 1 so that s = 0 runs along the
     * anti-diagonal. All hard-coded sprite coordinates assume 32.
     */
    private static final int N = 32;
    private static final Map<String, Pixels> CACHE = new ConcurrentHashMap<String, Pixels>();

    private ArtSwords() {}

    /** Whether {@code name} is one of the hand-composed swords. */
    public static boolean has(String name) {
        for (String n : NAMES) {
            if (n.equals(name)) return true;
        }
        return false;
    }

    /** A fresh copy of the cached sprite for {@code name}, or null if it isn't an art sword. */
    public static Pixels sword(String name) {
        if (!has(name)) return null;
        // computeIfAbsent runs paint at most once per name, even with concurrent callers. paint
        // must not read or write CACHE itself, because ConcurrentHashMap does not allow that from
        // inside the mapping function. has() is checked first, so the cache never holds more than
        // NAMES.length entries.
        return CACHE.computeIfAbsent(name, ArtSwords::paint).copy();
    }

    private static Pixels paint(String name) {
        Art a = new Art();
        switch (name) {
            case "Candy Marble":  candyMarble(a);  break;
            case "Mint Scimitar": mintScimitar(a); break;
            case "Runecrystal":   runecrystal(a);  break;
            case "Amethyst":      amethyst(a);     break;
            case "Thornleaf":     thornleaf(a);    break;
            case "Starfall":      starfall(a);     break;
            case "Dusk Katana":   duskKatana(a);   break;
            case "Sunflare":      sunflare(a);     break;
            case "Abyss Cleaver": abyssCleaver(a); break;
            case "Watcher":       watcher(a);      break;
            case "Ooze Fang":     oozeFang(a);     break;
            case "Petal Shard":   petalShard(a);   break;
            case "Dune Cleaver":  duneCleaver(a);  break;
            case "Sun Relic":     sunRelic(a);     break;
            case "Bloodbone":     bloodbone(a);    break;
            case "Glacier":       glacier(a);      break;
            case "Lunar Crescent": lunarCrescent(a); break;
            case "Soulcatcher":   soulcatcher(a);  break;
            case "Crimson Fang":  crimsonFang(a);  break;
            case "Emerald Edge":  emeraldEdge(a);  break;
            case "Ember Blade":   emberBlade(a);   break;
            case "Ivory Saber":   ivorySaber(a);   break;
            case "Gilded Hook":   gildedHook(a);   break;
            // Every name without its own case paints as Nightglass. A new entry in NAMES needs a
            // case here, or it quietly reuses that sprite.
            default/*Nightglass*/: nightglass(a);  break;
        }
        return a.finish();
    }

    // ---- part ids ----------------------------------------------------------

    private static final int BLADE = 1, GUARD = 2, GRIP = 3, POMMEL = 4, GEM = 5;
    /** Where the guard line runs along d. */
    private static final int GUARD_TOP = -14;
    /** The default tip position along d. */
    private static final int TIP = 27;

    // ---- composition engine ------------------------------------------------

    /** A region in the diagonal (d, s) frame. */
    private interface Shape {
        boolean in(float d, float s);

        default Shape or(final Shape o) {
            return (d, s) -> in(d, s) || o.in(d, s);
        }

        /** This shape with {@code o} cut out of it. */
        default Shape minus(final Shape o) {
            return (d, s) -> in(d, s) && !o.in(d, s);
        }
    }

    /** Colour for a filled pixel; 0 leaves the pixel untouched. */
    private interface Paint {
        int color(Px p);
    }

    private interface Fn {
        float at(float t);
    }

    /** A pixel being painted, with its place in the shape. */
    private static final class Px {
        int x, y;   // grid position
        int d, s;   // frame offsets
        int ul, lr; // run lengths inside the shape toward -s and +s
        boolean lit, dark;
        float t;    // 0 at the guard line, 1 at the tip
    }

    /**
     * The canvas: a colour raster plus a parallel part mask, so the mask can
     * drive both the outline and the darkening at the hilt.
     */
    private static final class Art {
        final int[] col = new int[N * N];
        final int[] part = new int[N * N]; // 0 = empty
        int ink = 0xFF160E1C;              // the weapon's own outline ink, set per sword

        /** Fill one part by running {@code paint} over every pixel the shape claims. */
        void fill(final int kind, final Shape shape, final Paint paint) {
            // The whole mask is built before any pixel is painted. The lit and dark edge tests
            // therefore see the complete shape, including pixels whose paint later returns 0 and
            // stays unset.
            final boolean[] m = new boolean[N * N];
            for (int y = 0; y < N; y++) {
                for (int x = 0; x < N; x++) {
                    // Worked corners: (0, 31) gives d = -31, s = 0, the lower left at the pommel
                    // end. (31, 0) gives d = 31, s = 0, the upper right at the tip end. (0, 0)
                    // gives s = -31, so negative s is the upper-left, lit side.
                    final int d = x - y, s = x + y - (N - 1);
                    m[y * N + x] = shape.in(d, s);
                }
            }
            final Px p = new Px();
            for (int y = 0; y < N; y++) {
                for (int x = 0; x < N; x++) {
                    if (!m[y * N + x]) continue;
                    p.x = x; p.y = y;
                    p.d = x - y; p.s = x + y - (N - 1);
                    p.ul = run(shape, p.d, p.s, -1);
                    p.lr = run(shape, p.d, p.s, 1);
                    // Lit and dark look only at 4-neighbours in this fill's own mask, not at
                    // pixels other parts already painted, so each part gets its own edge shading.
                    // A one-pixel sliver is both lit and dark, and across() picks lit.
                    p.lit = !on(m, x - 1, y) || !on(m, x, y - 1);
                    p.dark = !on(m, x + 1, y) || !on(m, x, y + 1);
                    // t is measured against the shared GUARD_TOP..TIP span of 41, not the blade's
                    // own ends. d = -14 gives 0 and d = 6.5 gives 0.5. A blade ending at d = 23
                    // tops out near 37/41 = 0.90. Hilt pixels below the guard clamp to 0.
                    p.t = Math.max(0f, Math.min(1f, ((p.d - GUARD_TOP) / (float) (TIP - GUARD_TOP))));
                    final int c = paint.color(p);
                    if (c != 0) {
                        // Alpha is forced opaque. Later fills overwrite earlier ones in both
                        // colour and part, so the call order in each sword decides what sits on
                        // top.
                        col[y * N + x] = c | 0xFF000000;
                        part[y * N + x] = kind;
                    }
                }
            }
        }

        /**
         * Paint a small character map onto the canvas as part {@code kind}:
         * digits pick ramp tones, W is white, k is the ink, anything else is
         * skipped.
         */
        void stamp(final int kind, final int x0, final int y0, final int[] ramp, final String... rows) {
            for (int j = 0; j < rows.length; j++) {
                for (int i = 0; i < rows[j].length(); i++) {
                    final char ch = rows[j].charAt(i);
                    // Only digits 0 to 4 map to the ramp, and '.' is skipped. The ink is read at
                    // call time, so each sword sets it before stamping.
                    final int c = ch >= '0' && ch <= '4' ? ramp[ch - '0']
                            : ch == 'W' ? 0xFFFFFFFF : ch == 'k' ? ink : 0;
                    if (c != 0) set(x0 + i, y0 + j, c, kind);
                }
            }
        }

        /** Four-point sparkle; {@code big} adds fainter points two pixels out. */
        void sparkle(final int x, final int y, final int core, final int arm, final boolean big) {
            over(x, y, core);
            for (final int[] o : AROUND) {
                over(x + o[0], y + o[1], arm);
                // The outer point lands halfway between the arm colour and whatever the canvas
                // holds there, read before over() writes it.
                if (big) over(x + 2 * o[0], y + 2 * o[1], Colors.lerp(arm, col(x + 2 * o[0], y + 2 * o[1]), 0.5f));
            }
        }

        /** Paint one pixel, but only over the blade. */
        void over(final int x, final int y, final int c) {
            // part() returns 0 off the canvas, so out-of-range points are dropped before the array
            // is indexed. The part mask is left as it was, so these marks never become a part of
            // their own.
            if (part(x, y) == BLADE) col[y * N + x] = c | 0xFF000000;
        }

        /** A 1px polyline over the blade, in grid space. */
        void line(final int c, final int... xy) {
            // Bresenham's line runs over each consecutive pair of points. With fewer than two
            // points nothing is drawn, and a trailing odd value is ignored. Shared endpoints are
            // painted twice, which changes nothing.
            for (int i = 2; i + 1 < xy.length; i += 2) {
                int x0 = xy[i - 2], y0 = xy[i - 1], x1 = xy[i], y1 = xy[i + 1];
                final int dx = Math.abs(x1 - x0), dy = -Math.abs(y1 - y0);
                final int sx = x0 < x1 ? 1 : -1, sy = y0 < y1 ? 1 : -1;
                int err = dx + dy;
                for (;;) {
                    over(x0, y0, c);
                    if (x0 == x1 && y0 == y1) break;
                    final int e2 = 2 * err;
                    if (e2 >= dy) { err += dy; x0 += sx; }
                    if (e2 <= dx) { err += dx; y0 += sy; }
                }
            }
        }

        void set(final int x, final int y, final int c, final int kind) {
            // Unlike over(), this also writes the part and works over any part or empty pixel.
            // Off-canvas points are clipped without error.
            if (x < 0 || y < 0 || x >= N || y >= N) return;
            col[y * N + x] = c | 0xFF000000;
            part[y * N + x] = kind;
        }

        int col(final int x, final int y) {
            return x < 0 || y < 0 || x >= N || y >= N ? 0 : col[y * N + x];
        }

        int part(final int x, final int y) {
            return x < 0 || y < 0 || x >= N || y >= N ? 0 : part[y * N + x];
        }

        Pixels finish() {
            // Both passes read the undarkened raster col and the part mask, and write only to c or
            // out. A darkened pixel therefore never feeds a neighbour's result, and the rim picks
            // up undarkened colours.
            final int[] c = col.clone();
            // blade and grip pixels touching the guard or pommel are darkened toward the ink
            for (int y = 0; y < N; y++) {
                for (int x = 0; x < N; x++) {
                    final int k = part[y * N + x];
                    if (k != BLADE && k != GRIP) continue;
                    for (final int[] o : AROUND) {
                        final int n = part(x + o[0], y + o[1]);
                        if (n == GUARD || n == POMMEL) {
                            // Only neighbouring part kinds are checked. A pixel touching both
                            // guard and pommel is darkened just once.
                            c[y * N + x] = Colors.lerp(ink, col[y * N + x], 0.2f);
                            break;
                        }
                    }
                }
            }
            final Pixels out = new Pixels(N, N, c);
            // empty pixels beside the sprite take a faint rim from their darkest neighbour
            for (int y = 0; y < N; y++) {
                for (int x = 0; x < N; x++) {
                    // Rim pixels are written only to the output and their part stays 0. The rim is
                    // exactly one pixel wide and never grows from itself.
                    if (part[y * N + x] != 0) continue;
                    int darkest = 0;
                    float lum = 2f;
                    for (final int[] o : AROUND) {
                        final int n = col(x + o[0], y + o[1]);
                        if (part(x + o[0], y + o[1]) != 0 && Colors.luminance(n) < lum) {
                            lum = Colors.luminance(n);
                            darkest = n;
                        }
                    }
                    // Every colour stored in col has its alpha forced to 0xFF, so a filled
                    // neighbour is never 0. darkest != 0 therefore means at least one filled
                    // 4-neighbour was found.
                    if (darkest != 0) out.px[y * N + x] = Colors.lerp(ink, darkest, 0.15f);
                }
            }
            return out;
        }
    }

    /**
     * This 4-neighbourhood serves the hilt darkening, the rim and the sparkle arms. Diagonal
     * neighbours never count.
     */
    private static final int[][] AROUND = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
    /** The shared light direction, from the upper left. */
    private static final float LX = -0.4f, LY = -0.92f;

    private static boolean on(final boolean[] m, final int x, final int y) {
        return x >= 0 && y >= 0 && x < N && y < N && m[y * N + x];
    }

    /** How many further steps along s in direction {@code dir} stay inside the shape. */
    private static int run(final Shape shape, final int d, final int s, final int dir) {
        // The cap of 64 ends the loop for shapes unbounded along s, and it exceeds the grid's s
        // range of -31..31. Runs are measured on the shape rather than the canvas, so they can
        // reach past the edge.
        int n = 0;
        while (n < 64 && shape.in(d, s + dir * (n + 1))) n++;
        return n;
    }

    // ---- shapes ------------------------------------------------------------

    /**
     * A blade body between d0 and d1: the centreline bends with {@code center},
     * and the width on the lit and shadow sides follows {@code lit} and
     * {@code shadow}. All three are functions of the same t along the blade.
     */
    private static final class Blade implements Shape {
        final float d0, d1;
        final Fn center, lit, shadow;

        Blade(final float d0, final float d1, final Fn center, final Fn lit, final Fn shadow) {
            this.d0 = d0; this.d1 = d1; this.center = center; this.lit = lit; this.shadow = shadow;
        }

        float t(final float d) {
            // d1 must differ from d0. in() rejects points outside d0..d1 before t is used, but
            // other callers get t outside [0, 1] and guard it themselves.
            return (d - d0) / (d1 - d0);
        }

        float center(final float d) {
            return center.at(t(d));
        }

        @Override
        public boolean in(final float d, final float s) {
            if (d < d0 || d > d1) return false;
            final float t = t(d), c = center.at(t);
            // The 0.01 slack keeps pixels whose width lands exactly on a whole number from
            // dropping out through float error. Lit width extends toward negative s and shadow
            // width toward positive s.
            return s >= c - lit.at(t) - 0.01f && s <= c + shadow.at(t) + 0.01f;
        }
    }

    /** A straight blade whose width falls linearly to zero over the last {@code point} of its length. */
    private static Blade blade(final float d0, final float d1, final float lit, final float shadow, final float point) {
        // Example: blade(-14, 27, ..., 7) has length 41, so tp = 1 - 7/41 ≈ 0.829 and the width
        // falls to 0 from d ≈ 20. A point of 0 gives tp = 1 and a square end.
        final float tp = 1f - point / (d1 - d0); // t where the point starts
        return new Blade(d0, d1, t -> 0f, t -> lit * taper(t, tp), t -> shadow * taper(t, tp));
    }

    private static float taper(final float t, final float from) {
        // The value falls linearly from 1 at from to 0 at t = 1. from = 1 only divides by zero for
        // t > 1, which Blade.in never asks for.
        return t <= from ? 1f : (1f - t) / (1f - from);
    }

    /**
     * Quarter-ellipse falloff past {@code from}: 1 before it, then
     * sqrt(1 - q^2) down to 0 at the tip, for a rounded point.
     */
    private static float sweep(final float t, final float from) {
        if (t <= from) return 1f;
        // Example: from = 0.68 and t = 0.84 give q = 0.5 and sqrt(0.75) ≈ 0.87.
        final float q = (t - from) / (1f - from);
        return (float) Math.sqrt(Math.max(0f, 1f - q * q));
    }

    /** Piecewise-linear ramp through {@code (t, value)} knots. */
    private static float knots(final float t, final float... tv) {
        // Knots must be in ascending t, with an even number of values. Before the first knot and
        // past the last one, the end values hold. Example with knots (0.35, 4) and (0.7, 2.4) at t
        // = 0.5: k ≈ 0.43, giving 4 - 1.6 * 0.43 ≈ 3.31.
        if (t <= tv[0]) return tv[1];
        for (int i = 2; i < tv.length; i += 2) {
            if (t <= tv[i]) {
                final float k = (t - tv[i - 2]) / (tv[i] - tv[i - 2]);
                return tv[i - 1] + (tv[i + 1] - tv[i - 1]) * k;
            }
        }
        return tv[tv.length - 1];
    }

    /** A rod of the hilt: fixed width over a d range. */
    private static Shape rod(final float d0, final float d1, final float lit, final float shadow) {
        return (d, s) -> d >= d0 && d <= d1 && s >= -lit - 0.01f && s <= shadow + 0.01f;
    }

    /** An ellipse centred at (dc, sc) with radii rd, rs. */
    private static Shape oval(final float dc, final float sc, final float rd, final float rs) {
        return (d, s) -> sq((d - dc) / rd) + sq((s - sc) / rs) <= 1.01f;
    }

    /**
     * A polyline of (d, s, half-width) points thickened into a strip, the
     * width interpolated along each segment.
     */
    private static final class Stroke implements Shape {
        final float[] pts; // d, s, halfWidth, ...

        Stroke(final float... pts) {
            this.pts = pts;
        }

        /** The nearest point on the polyline as {d, s, squared distance, width there}. */
        float[] near(final float d, final float s) {
            // A single point of three values skips the loop and leaves a plain disc.
            float[] best = {pts[0], pts[1], sq(d - pts[0]) + sq(s - pts[1]), pts[2]};
            for (int i = 3; i + 2 < pts.length; i += 3) {
                final float ad = pts[i - 3], as = pts[i - 2];
                final float ed = pts[i] - ad, es = pts[i + 1] - as;
                final float len = ed * ed + es * es;
                // k is the projection clamped to the segment. A zero-length segment falls back to
                // its start point instead of dividing by zero.
                final float k = len == 0 ? 0 : Math.max(0f, Math.min(1f, ((d - ad) * ed + (s - as) * es) / len));
                final float qd = ad + ed * k, qs = as + es * k;
                final float dist = sq(d - qd) + sq(s - qs);
                final float r = pts[i - 1] + (pts[i + 2] - pts[i - 1]) * k;
                // Segments are ranked by distance to their edge, not to their centreline. A wide
                // segment therefore wins over a nearer thin one, and the width matches the segment
                // that actually covers the point.
                if (Math.sqrt(dist) - r < Math.sqrt(best[2]) - best[3]) {
                    best = new float[] {qd, qs, dist, r};
                }
            }
            return best;
        }

        @Override
        public boolean in(final float d, final float s) {
            final float[] n = near(d, s);
            return n[2] <= n[3] * n[3] + 0.01f;
        }

        Paint paint(final int[] ramp) {
            return p -> {
                final float[] n = near(p.d, p.s);
                // The width floor of 0.8 keeps thin stroke ends from blowing up the normalised
                // offset in round().
                return ramp[round(p.d - n[0], p.s - n[1], Math.max(0.8f, n[3]))];
            };
        }
    }

    // ---- paints ------------------------------------------------------------

    /** Lit to shadow ramp index: 0..4 from the highlight to the deep edge. */
    private static int across(final Px p) {
        if (p.lit) return 0;
        if (p.dark) return 4;
        // u is the pixel's fraction across the shape from the lit side. ul = 1, lr = 3 gives 1.5/5
        // = 0.3, tone 1. Equal runs give 0.5, tone 2.
        final float u = (p.ul + 0.5f) / (p.ul + p.lr + 1f);
        return u < 0.4f ? 1 : u < 0.6f ? 2 : 3;
    }

    private static Paint across(final int[] r) {
        return p -> r[across(p)];
    }

    /**
     * Ramp index for a point on a round stroke: its offset from the
     * centreline, turned back into grid space, is compared with the light
     * direction, so the side facing the light gets the highlight.
     */
    private static int round(final float od, final float os, final float r) {
        // LX, LY point toward negative x and y, the upper left, and are about unit length (0.16 +
        // 0.8464 ≈ 1.006). o is roughly the cosine to the light times the relative distance from
        // the centreline.
        final float k = 0.70710677f / r;
        // Offsets turn back into grid space as x = (d + s)/2 and y = (s - d)/2, and the 1/sqrt2
        // and 1/r factors make a rim point unit length. Example: od = 0, os = -r gives (-0.707,
        // -0.707), so o ≈ 0.93, tone 0. The centreline gives o = 0, tone 2.
        final float ox = (od + os) * k, oy = (os - od) * k;
        final float o = ox * LX + oy * LY; // faces the light: highlight; away: shade
        return o > 0.5f ? 0 : o > 0.15f ? 1 : o > -0.2f ? 2 : o > -0.55f ? 3 : 4;
    }

    /** A wrapped grip: the across ramp, one step darker on every third row. */
    private static Paint wrap(final int[] r) {
        return p -> {
            final int t = across(p);
            // Banding follows grid rows, so the stripes run horizontally across the diagonal grip.
            // Darkening stops at tone 4.
            return r[Math.floorMod(p.y, 3) == 0 ? Math.min(4, t + 1) : t];
        };
    }

    // ---- materials ---------------------------------------------------------

    /** Smooth value noise in [-1, 1]. */
    private static float noise(final float x, final float y) {
        final int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y);
        float fx = x - x0, fy = y - y0;
        // Smoothstep easing removes the creases that plain bilinear interpolation leaves at cell
        // borders.
        fx = fx * fx * (3 - 2 * fx);
        fy = fy * fy * (3 - 2 * fy);
        final float a = hash(x0, y0), b = hash(x0 + 1, y0),
                c = hash(x0, y0 + 1), e = hash(x0 + 1, y0 + 1);
        return (a + (b - a) * fx + (c - a) * fy + (a - b - c + e) * fx * fy) * 2 - 1;
    }

    private static float hash(final int a, final int b) {
        // Java int overflow wraps, and this mixing relies on it. The same (a, b) always gives the
        // same value, so every sprite repaints identically.
        int h = a * 374761393 + b * 668265263;
        h = (h ^ (h >>> 13)) * 1274126177;
        // The low 16 bits are scaled to [0, 1), so noise() spans -1 up to just under 1.
        return ((h ^ (h >>> 16)) & 0xFFFF) / 65536f;
    }

    private static float sq(final float v) {
        return v * v;
    }

    /**
     * Tone {@code tone} of two ramps mixed from {@code from} to {@code to} by
     * {@code t}, clamped to [0, 1] and quantised to {@code steps} bands.
     */
    private static int blend(final int[] from, final int[] to, final int tone, final float t, final int steps) {
        // Example with steps = 3: t = 0.5 rounds 1.5 to 2, so k = 2/3. Callers passing p.t * 1.3
        // reach the full to ramp from t ≈ 0.77.
        final float k = (float) Math.round(Math.max(0f, Math.min(1f, t)) * steps) / steps;
        return Colors.lerp(from[tone], to[tone], k);
    }

    /** A wrapped grip rod from {@code from} up to the guard line. */
    private static void grip(final Art a, final int[] ramp, final float from) {
        // The grip always ends at GUARD_TOP, so the guard drawn afterwards covers the join.
        a.fill(GRIP, rod(from, GUARD_TOP, 2.0f, 2.0f), wrap(ramp));
    }

    /**
     * A stroke through (d, s, half-width) points, e.g. bar(a, GUARD, ..., -10,
     * -8, 1.8f, -10, 8, 1.8f), shaded as round metal.
     */
    private static void bar(final Art a, final int kind, final int[] ramp, final float... pts) {
        final Stroke st = new Stroke(pts);
        a.fill(kind, st, st.paint(ramp));
    }

    /**
     * Nine stroke points for a crossguard at d = {@code dc} spanning s from
     * -reach to reach: each half curls along d by its own amount, and the
     * width goes from {@code r} at the centre to {@code endR} at the ends.
     */
    private static float[] arc(final float dc, final float reach, final float curlLit, final float curlShadow,
            final float r, final float endR) {
        final float[] p = new float[9 * 3];
        for (int i = 0; i < 9; i++) {
            final float a = (i - 4) / 4f;
            // At the outer ends (a = ±1), d = dc + curl, s = ±reach and width is endR. At the
            // centre (a = 0), d = dc and width is r. Positive curl bends the ends toward the tip,
            // negative toward the pommel.
            p[i * 3] = dc + (a < 0 ? curlLit : curlShadow) * a * a;
            p[i * 3 + 1] = a * reach;
            p[i * 3 + 2] = r + (endR - r) * Math.abs(a);
        }
        return p;
    }

    /** A 3x3 gem: ramp tone 1 on the lit sides, tone 3 on the shadow sides, a white centre. */
    private static void gem(final Art a, final int x, final int y, final int[] ramp) {
        // Coordinates are in grid space. (9, 22) is d = -13, s = 0 on the guard line, and (3, 28)
        // is d = -25, s = 0 at the pommel centre. Gems must follow those fills to sit on top.
        a.stamp(GEM, x - 1, y - 1, ramp, ".1.", "1W3", ".3.");
    }

    // ---- palette -----------------------------------------------------------

    private static final int[] GOLD    = {0xFFFFF6B8, 0xFFFFD64A, 0xFFE8A420, 0xFFB46C14, 0xFF7A4010};
    private static final int[] SILVER  = {0xFFFFFFFF, 0xFFDCE4EE, 0xFFA8B4C6, 0xFF707C94, 0xFF465068};
    private static final int[] BRONZE  = {0xFFFFDCA8, 0xFFE0A466, 0xFFB8763A, 0xFF84502A, 0xFF52301A};
    private static final int[] WOOD    = {0xFFE8B67C, 0xFFC4844A, 0xFF985C30, 0xFF6C3E22, 0xFF482816};
    private static final int[] LEATHER = {0xFFB4845C, 0xFF8E5E3C, 0xFF6A442C, 0xFF4A2C1E, 0xFF301C14};
    private static final int[] IRON    = {0xFFA4A2BA, 0xFF72708A, 0xFF4E4C64, 0xFF363448, 0xFF242232};
    private static final int[] RUBY    = {0xFFFFD8E2, 0xFFFF5C7C, 0xFFDA2048, 0xFF9C1236, 0xFF5E0C24};
    private static final int[] PINK    = {0xFFFFEAF4, 0xFFFFB2D8, 0xFFF47CBA, 0xFFC84E96, 0xFF8A3070};
    private static final int[] SKY     = {0xFFEAF8FF, 0xFFAADEFF, 0xFF6CB4F6, 0xFF4882D4, 0xFF2E509C};
    private static final int[] CYAN    = {0xFFF0FFFF, 0xFF9CF4FF, 0xFF40D6F2, 0xFF1E98CA, 0xFF145C8E};
    private static final int[] TEAL    = {0xFFBAFFF0, 0xFF5CE2CA, 0xFF24AA9C, 0xFF18727C, 0xFF104854};
    private static final int[] VIOLET  = {0xFFF6EAFF, 0xFFD4A8FF, 0xFFA86EF2, 0xFF7646C6, 0xFF48288C};
    private static final int[] NAVY    = {0xFF8C9CDA, 0xFF5668AA, 0xFF3A467E, 0xFF28305A, 0xFF1A1E3C};
    private static final int[] EMERALD = {0xFFE8FFF2, 0xFF7EF6AA, 0xFF30CE70, 0xFF1C8C50, 0xFF105636};
    private static final int[] CRIMSON = {0xFFFFC4DA, 0xFFFF6C9C, 0xFFDA2052, 0xFF9C123A, 0xFF5E0C26};
    private static final int[] BONE    = {0xFFFFFDF2, 0xFFF4EAD2, 0xFFDACAA6, 0xFFAE9A76, 0xFF786648};
    private static final int[] PLUM    = {0xFFC49AE0, 0xFF8C5EB0, 0xFF623C86, 0xFF432862, 0xFF2C1A44};

    /**
     * The across tone with facets: inner pixels take tones 1 on the lit side,
     * 3 on the shadow side and 2 on the centreline, with a lighter facet edge
     * every {@code size} pixels along the blade.
     */
    private static int facet(final Px p, final int size) {
        final int t = across(p);
        if (t == 0 || t == 4) return t;
        // Facet edges use the grid s, not a bent centreline, so this suits straight blades.
        // Example with size 8: d = 5, s = -4 gives 9 mod 8 = 1, an edge.
        final boolean edge = Math.floorMod(p.d + Math.abs(p.s), size) == 1;
        return p.s < 0 ? (edge ? 0 : 1) : p.s > 0 ? (edge ? 2 : 3) : (edge ? 1 : 2);
    }

    // ---- the swords --------------------------------------------------------

    /** Marbled pink, sky and cream blade on a wooden hilt. */
    private static void candyMarble(final Art a) {
        final int[] cream = {0xFFFFFFFF, 0xFFFFF4FA, 0xFFF2DEEE, 0xFFCAB0D8, 0xFF9076AC};
        a.ink = 0xFF221430;
        a.fill(BLADE, blade(-14, TIP, 4f, 4f, 7f), p -> {
            // sine bands warped by noise decide which vein colour a pixel takes
            final float m = (float) Math.sin(p.d * 0.30f + p.s * 0.5f
                    + 2.8f * noise(p.d * 0.12f + 5f, p.s * 0.25f + 1f));
            // The ±0.18 dead band leaves cream veins between the pink and sky bands.
            final int[] r = m > 0.18f ? PINK : m < -0.18f ? SKY : cream;
            return r[across(p)];
        });
        grip(a, LEATHER, -22);
        bar(a, GUARD, WOOD, -13, -7, 2.3f, -13, 0, 1.9f, -13, 7, 2.3f);
        bar(a, POMMEL, WOOD, -25, 0, 3.3f);
        gem(a, 9, 22, PINK);
    }

    /** Curved mint scimitar on a teal grip. */
    private static void mintScimitar(final Art a) {
        final int[] mint = {0xFFF2FFF8, 0xFFB6F6DA, 0xFF7ADEB6, 0xFF48AE8E, 0xFF2C786A};
        final int[] teal = {0xFFD4FFF0, 0xFF72DABA, 0xFF38AA92, 0xFF207676, 0xFF144E54};
        a.ink = 0xFF0E1E20;
        // the back curves away while the belly widens, then sweeps round to the tip
        final Blade b = new Blade(-14, 23, t -> -6f * t * t, t -> 1.6f * taper(t, 0.82f),
                t -> (2f + 6.2f * Math.min(t, 0.68f)) * sweep(t, 0.68f));
        a.fill(BLADE, b, p -> {
            // a pale line one pixel inside the belly edge
            if (!p.dark && p.lr == 1 && p.t > 0.12f) return mint[1];
            return blend(teal, mint, across(p), p.t * 1.4f, 3);
        });
        grip(a, TEAL, -22);
        // a silver guard with one quillon curling toward the blade
        bar(a, GUARD, SILVER, -13, -4, 1.7f, -13, 3, 1.8f, -11.5f, 6, 1.5f, -9, 7.5f, 1.2f, -6.5f, 7.8f, 0.8f);
        // This round knob sits over the lit end of the guard.
        bar(a, GUARD, SILVER, -13, -5, 2.1f);
        bar(a, POMMEL, SILVER, -25, 0, 2.9f);
    }

    /** Faceted crystal blade with a rune line, gold guard and cyan gems. */
    private static void runecrystal(final Art a) {
        final int[] crystal = {0xFFE6FFFF, 0xFF86E8FF, 0xFF34B6EC, 0xFF1F78C6, 0xFF144A8C};
        final int[] deep = {0xFFC8F4FF, 0xFF5CC8F4, 0xFF2290D8, 0xFF1858A8, 0xFF0E3470};
        a.ink = 0xFF0A1828;
        a.fill(BLADE, blade(-14, TIP, 3.5f, 3.5f, 8f), p -> {
            // a repeating rune pattern runs up the centre of the blade
            if (p.d > -12 && p.d < 21) {
                // The rune repeats every 8 pixels of d. It always covers the centreline, covers s
                // = ±1 at phases 0 and 2, and covers s = ±2 at phase 1.
                final int s = Math.abs(p.s), m = Math.floorMod(p.d, 8);
                if (s == 0 || (s == 1 && (m == 0 || m == 2)) || (s == 2 && m == 1)) {
                    return 0xFFEFFFFF;
                }
                if (s == 1) return CYAN[1];
            }
            return blend(deep, crystal, facet(p, 8), p.t * 1.3f, 3);
        });
        grip(a, NAVY, -22);
        // a gold guard whose ends turn up toward the blade
        bar(a, GUARD, GOLD, -8, -9, 1.1f, -10.5f, -8, 1.5f, -13, -5, 1.8f, -13, 5, 1.8f, -10.5f, 8, 1.5f, -8, 9, 1.1f);
        bar(a, GUARD, GOLD, -7, -9, 1.6f);
        bar(a, GUARD, GOLD, -7, 9, 1.6f);
        bar(a, POMMEL, GOLD, -25, 0, 3.3f);
        gem(a, 9, 22, CYAN);
        gem(a, 3, 28, CYAN);
    }

    /** Faceted violet blade with amethyst spurs on a bronze guard. */
    private static void amethyst(final Art a) {
        final int[] deep = {0xFFE2C4FF, 0xFF9C5CE8, 0xFF7038BA, 0xFF4E248A, 0xFF32165A};
        a.ink = 0xFF1C0E2C;
        a.fill(BLADE, blade(-14, 28, 3f, 3f, 9f), p -> blend(deep, VIOLET, facet(p, 6), p.t * 1.3f, 3));
        grip(a, LEATHER, -22);
        // Spurs run from the guard line toward the tip and are drawn before the guard bar, so the
        // bar covers their roots.
        bar(a, GEM, VIOLET, -13, -4, 1.5f, -8.5f, -7.5f, 0.4f);
        bar(a, GEM, VIOLET, -13, 4, 1.5f, -8.5f, 7.5f, 0.4f);
        bar(a, GUARD, BRONZE, -13, -7, 2, -13, 7, 2);
        bar(a, POMMEL, BRONZE, -25, 0, 3.3f);
        gem(a, 9, 22, VIOLET);
        gem(a, 3, 28, VIOLET);
    }

    /** Leaf-shaped green blade with a serrated edge and a curled gold hilt. */
    private static void thornleaf(final Art a) {
        final int[] leaf = {0xFFEAFFB4, 0xFFAAE85C, 0xFF60B830, 0xFF32882C, 0xFF1C5A28};
        final int[] young = {0xFFD4F5A0, 0xFF7CC844, 0xFF3E9A2C, 0xFF226E28, 0xFF124620};
        a.ink = 0xFF0C1A0E;
        // the blade swells to a leaf in the middle and narrows at both ends
        final Blade b = new Blade(-14, TIP, t -> 0f, t -> 1.4f + 3.2f * (float) Math.sin(Math.PI * Math.pow(t, 0.8)),
                t -> 1.4f + 3.2f * (float) Math.sin(Math.PI * Math.pow(t, 0.8)));
        // Teeth sit beyond the shadow edge. Their height steps 0, 0.5, 1, 1.5, 2 over each five
        // pixels of d, so every fifth pixel has no tooth.
        final Shape teeth = (d, s) -> {
            final float t = b.t(d);
            if (t < 0.18f || t > 0.85f) return false;
            final float edge = b.shadow.at(t);
            // saw teeth along the shadow edge, growing over each five pixels of d
            return s > edge && s <= edge + Math.floorMod((int) Math.floor(d), 5) * 0.5f;
        };
        a.fill(BLADE, b.or(teeth), p -> {
            if (p.d > -11 && p.d < 24 && (p.s == 0 || p.s == 1)) {
                return p.s == 0 ? 0xFFDAF48C : leaf[3]; // the midrib: pale line with a dark side
            }
            final int t = across(p);
            if (t > 0 && t < 4 && Math.floorMod(p.d - Math.abs(p.s), 8) == 1) return leaf[2]; // side veins
            return blend(young, leaf, t, p.t * 1.3f, 3);
        });
        grip(a, WOOD, -21);
        // a gold guard and a pommel curling off into a vine tendril
        bar(a, GUARD, GOLD, arc(-13, 6f, 3f, 3f, 1.6f, 1.2f));
        bar(a, POMMEL, GOLD, -21, 0, 1.8f, -25, -0.5f, 1.8f, -26.5f, 1.5f, 1.5f, -25.5f, 3.5f, 1.2f, -23.5f, 4, 0.9f);
    }

    /** Night-sky blade scattered with stars, a star-shaped gold pommel. */
    private static void starfall(final Art a) {
        final int[] night = {0xFFA0B8FF, 0xFF5062D8, 0xFF2E3492, 0xFF202064, 0xFF15123F};
        final int[] dusk  = {0xFFE0B0FF, 0xFF8A56D8, 0xFF5A2E96, 0xFF3C1E68, 0xFF241242};
        a.ink = 0xFF0A0A1E;
        a.fill(BLADE, blade(-14, TIP, 3.5f, 3.5f, 8f), p -> blend(night, dusk, across(p), (p.t - 0.45f) / 0.5f, 3));
        // one large star, two small ones and a handful of single-pixel motes
        final int star = 0xFFFFFFFF, glow = 0xFFFFF0A0, dimA = 0xFFB8C8FF;
        a.sparkle(14, 15, star, glow, true);
        a.sparkle(23, 7, star, glow, false);
        a.sparkle(18, 12, star, dimA, false);
        a.over(12, 18, 0xFFD8E0FF); a.over(25, 4, 0xFFD8E0FF); a.over(21, 11, 0xFFD8E0FF);
        a.over(16, 16, 0xFFD8E0FF); a.over(11, 21, dimA);
        grip(a, NAVY, -22);
        bar(a, GUARD, SILVER, -9.5f, -7.5f, 0.7f, -12.5f, -5.5f, 1.4f, -14, -2, 2, -14, 2, 2, -12.5f, 5.5f, 1.4f, -9.5f, 7.5f, 0.7f);
        // A 5x5 star centred on (3, 28), the pommel centre at d = -25.
        a.stamp(POMMEL, 1, 26, GOLD, "..1..", ".012.", "11W23", ".234.", "..4..");
    }

    /** Curved black katana with a white edge, oval guard and corded grip. */
    private static void duskKatana(final Art a) {
        final int[] black = {0xFF7A7A96, 0xFF32324A, 0xFF24243A, 0xFF1A1A2C, 0xFF12121E};
        final int[] white = {0xFFFFFFFF, 0xFFF6F8FC, 0xFFE2E8F2, 0xFFB4C0D6, 0xFF8490AE};
        a.ink = 0xFF08080E;
        // a steady curve with a narrow, rounded point
        final Blade b = new Blade(-14, 26, t -> -3.5f * t * t, t -> 2.5f * taper(t, 0.88f), t -> 3f * sweep(t, 0.80f));
        a.fill(BLADE, b, p -> {
            // a white cutting edge behind a wavy line on the shadow side
            final boolean edge = (p.s - b.center(p.d)) > (0.4f * (float) Math.sin(p.d * 0.4f) - 0.3f);
            return (edge ? white : black)[across(p)];
        });
        // a gold collar just above the guard
        a.fill(GUARD, rod(-11, -9.5f, 2.6f, 3.1f), across(GOLD));
        // the grip: a cord wrap with pale diamonds showing through every six pixels
        final int[] cord = {0xFFC8FFF4, 0xFF4CD6C0, 0xFF1E9C92, 0xFF146A70, 0xFF0C424A};
        a.fill(GRIP, rod(-26, -14, 2f, 2f), p -> {
            // Diamonds centre on s = 0 where d mod 6 = 3 and cover points within sqrt2 of that
            // centre. The lit half is paler.
            if (sq(p.s) + sq(Math.floorMod(p.d, 6) - 3) <= 2f) return p.s < 0 ? 0xFFF4F0E4 : 0xFFC8C0B0;
            return cord[across(p)];
        });
        // an oval guard: iron centre inside a gold rim
        a.fill(GUARD, oval(-13, 0, 2.4f, 6.8f), p -> {
            // Past 0.55 in squared normalised radius lies the gold rim. The rim never takes tone
            // 0, and the iron never takes tone 4.
            final boolean rim = sq((p.d + 13) / 2.4f) + sq(p.s / 6.8f) > 0.55f;
            return rim ? GOLD[Math.max(1, across(p))] : IRON[Math.min(3, across(p))];
        });
        a.fill(POMMEL, oval(-27, 0, 1.6f, 2.2f), across(IRON));
    }

    /** Gold blade licked by flames along both edges, ruby grip and gems. */
    private static void sunflare(final Art a) {
        final int[] flame = {0xFFFFF0A0, 0xFFFFB43C, 0xFFF4741C, 0xFFC23212, 0xFF84200C};
        a.ink = 0xFF2A0C08;
        final Blade core = blade(-14, TIP, 2.8f, 2.8f, 8f);
        final Shape flames = (d, s) -> {
            final float t = core.t(d);
            if (t < 0.10f || t > 0.95f) return false;
            // tongues grow over each eight pixels of d, offset by four between the two edges
            final int phase = Math.floorMod((int) Math.floor(d) + (s < 0 ? 0 : 4), 8);
            return Math.abs(s) <= core.lit.at(t) + 0.30f + phase * 0.42f;
        };
        a.fill(BLADE, core.or(flames), p -> {
            // Pixels of the combined shape outside the core are the flames.
            if (!core.in(p.d, p.s)) {
                // flames darken with distance from the blade; shadow edges and far lit tips take the darkest tone
                final float out = Math.abs(p.s) - core.lit.at(core.t(p.d));
                // Example: a flame pixel 1.5 past the core gives 1 + (int) 1.05 = tone 2.
                return flame[p.dark || (p.lit && out > 2f) ? 4 : Math.min(3, 1 + (int) (out * 0.7f))];
            }
            if (p.s == 0 && p.d < 22) return 0xFFFFFCE0; // a bright centre line
            return GOLD[across(p)];
        });
        grip(a, RUBY, -22);
        bar(a, GUARD, GOLD, -9, -8.5f, 0.9f, -11.5f, -7, 1.4f, -13, -4, 1.8f, -13, 4, 1.8f, -11.5f, 7, 1.4f, -9, 8.5f, 0.9f);
        bar(a, POMMEL, GOLD, -25, 0, 3.3f);
        gem(a, 9, 22, RUBY);
        gem(a, 3, 28, RUBY);
    }

    /** Broad dark cleaver with a round hole near the tip, starry sparkles and a sky gem. */
    private static void abyssCleaver(final Art a) {
        final int[] abyss = {0xFF7C9CFF, 0xFF3A56D2, 0xFF223494, 0xFF182264, 0xFF0F1540};
        a.ink = 0xFF080A1C;
        // a broad slab with a slanted tip, too blunt for the shared taper, so composed directly
        final Shape body = (d, s) -> d >= -14 && d <= 22 && s >= -2.2f && s <= 6.2f
                && s >= -2.2f + (d - 19f) && s <= 6.2f - (d - 20.5f) * 1.5f;
        // a round hole is cut out near the tip
        a.fill(BLADE, body.minus(oval(16, 2, 2.9f, 2.9f)), p -> {
            if (!p.dark && p.lr == 1 && p.d > -11) return 0xFF9CB8FF; // a gleam along the edge
            return abyss[across(p)];
        });
        final int w = 0xFFFFFFFF, c = 0xFF9CE8FF;
        // Sparkles come after the blade fill because over() only paints blade pixels.
        a.sparkle(13, 18, w, c, true);
        a.sparkle(19, 8, w, c, false);
        a.sparkle(22, 10, w, c, false);
        a.over(15, 13, c); a.over(10, 19, c); a.over(17, 17, c);
        a.over(12, 14, w); a.over(20, 14, c);
        grip(a, NAVY, -22);
        bar(a, GUARD, IRON, -13, -3.5f, 1.8f, -13, 7.5f, 1.8f);
        bar(a, POMMEL, IRON, -25, 0, 3.3f);
        gem(a, 3, 28, SKY);
    }

    /** Steel blade with a fuller, gold quillons and an eye set in the hilt. */
    private static void watcher(final Art a) {
        final int[] steel = {0xFFF4FAFF, 0xFFC6D6EA, 0xFF8EA4C4, 0xFF5E7298, 0xFF3A4868};
        a.ink = 0xFF0E1222;
        a.fill(BLADE, blade(-14, TIP, 3f, 3f, 8f), p -> {
            // a fuller groove just to the lit side of the centreline
            if (p.d > -8 && p.d < 17 && p.s == -1) return steel[3];
            return steel[across(p)];
        });
        grip(a, PLUM, -22);
        // gold quillons on either side
        bar(a, GUARD, GOLD, -12, -4, 1.4f, -10.5f, -9, 0.6f);
        bar(a, GUARD, GOLD, -12, 4, 1.4f, -10.5f, 9, 0.6f);
        // the eye, drawn directly as rings around its centre
        final float cx = 9.5f, cy = 21.5f;            // the eye's centre, in grid space
        // The loops cover only the box around the eye centre (9.5, 21.5), which is d = -12, s = 0,
        // just past the guard line.
        for (int y = 16; y < 28; y++) {
            for (int x = 4; x < 16; x++) {
                final float r = (float) Math.hypot(x - cx, y - cy);
                // the upper-left half of each ring is the lit side
                final boolean litSide = x + y < cx + cy;
                final int c = r < 1.0f ? 0xFF10142A // the pupil
                             : r < 2.2f ? (litSide ? 0xFF6CC8FF : 0xFF2E7ED8) // the iris
                             : r < 3.0f ? (litSide ? 0xFFFFFFFF : 0xFFD6DCEA) // the white
                             : r < 3.9f ? GOLD[litSide ? 1 : 3]               // the rim
                             : 0;
                // The gold rim is tagged GUARD so finish() darkens blade and grip pixels touching
                // it. The inner rings are GEM.
                if (c != 0) a.set(x, y, c, r >= 3.0f ? GUARD : GEM);
            }
        }
        // A single white catch-light, set after the rings so it sits on top.
        a.set(9, 21, 0xFFFFFFFF, GEM);
        bar(a, POMMEL, GOLD, -25, 0, 2.9f);
    }

    /** Dark green fang coated with dripping slime. */
    private static void oozeFang(final Art a) {
        final int[] fang  = {0xFF6AA070, 0xFF3A7448, 0xFF265634, 0xFF1A4028, 0xFF102A1A};
        final int[] slime = {0xFFF6FFB8, 0xFFCCF65C, 0xFF8ED82C, 0xFF58A220, 0xFF346C16};
        a.ink = 0xFF0A160C;
        final Blade b = new Blade(-14, 26, t -> -1.6f * t * t, t -> 3f * taper(t, 0.75f), t -> 3.4f * taper(t, 0.75f));
        a.fill(BLADE, b, p -> {
            // slime coats a wavy band along the shadow edge, short of the tip
            final boolean coat = p.lr <= 1 + (Math.sin(p.d * 0.55f) > 0.2 ? 1 : 0) && p.t < 0.8f;
            return (coat ? slime : fang)[across(p)];
        });
        // drips hanging from the lowest blade pixel of a column: {x, length}
        final int[][] drips = {{14, 3}, {17, 5}, {20, 2}, {23, 3}};
        for (final int[] dr : drips) {
            final int x = dr[0];
            // If a column holds no blade pixel, y stays 0 and the drip hangs from the top row.
            int y = 0;
            // The scan runs upward from the bottom row, so the drip starts below the lowest blade
            // pixel.
            for (int yy = N - 1; yy >= 0; yy--) if (a.part(x, yy) == BLADE) { y = yy; break; }
            // Drip pixels are tagged BLADE, so finish() treats them as blade.
            for (int k = 1; k <= dr[1]; k++) a.set(x, y + k, slime[k == 1 ? 1 : 2], BLADE);
            a.set(x - 1, y + dr[1], slime[1], BLADE);                 // its smear
            a.set(x - 1, y + dr[1] + 1, slime[3], BLADE); a.set(x, y + dr[1] + 1, slime[3], BLADE); // a bead below
        }
        grip(a, fang, -22);
        bar(a, GUARD, IRON, arc(-13, 7f, -2f, 2f, 1.7f, 1.4f));
        bar(a, POMMEL, slime, -25, 0, 3.3f);
    }

    /** Faceted rose-quartz shard with an uneven outline. */
    private static void petalShard(final Art a) {
        final int[] quartz = {0xFFFFFFFF, 0xFFFFDCEC, 0xFFFFB4D2, 0xFFEC88B4, 0xFFBE5E8C};
        final int[] rose = {0xFFFFEEF6, 0xFFFFC2DC, 0xFFF496C0, 0xFFD06C9E, 0xFFA0487C};
        a.ink = 0xFF2A1424;
        // each edge follows its own knotted profile, so the shard is lopsided
        final Blade b = new Blade(-14, TIP, t -> 0f,
                t -> knots(t, 0, 2.6f, 0.35f, 4f, 0.7f, 2.4f, 0.86f, 2.6f, 1.0f, 0f),
                t -> knots(t, 0, 2.6f, 0.5f, 4.2f, 0.8f, 1.4f, 1.0f, 0f));
        a.fill(BLADE, b, p -> blend(rose, quartz, facet(p, 7), p.t * 1.3f, 3));
        grip(a, LEATHER, -22);
        bar(a, GUARD, BRONZE, arc(-13, 6.5f, 1.5f, 1.5f, 1.8f, 1.4f));
        gem(a, 9, 22, PINK);
        a.stamp(POMMEL, 1, 26, quartz, "..1..", ".012.", "1123.", ".234.", "..4..");
    }

    /** Sand-coloured cleaver whose shadow side swells into a broad curve. */
    private static void duneCleaver(final Art a) {
        final int[] sand = {0xFFFFF8E2, 0xFFF4DEB0, 0xFFDABC84, 0xFFAE8858, 0xFF76583A};
        a.ink = 0xFF22160C;
        // the lit edge dips and the shadow edge bulges out, both meeting at the tip
        final Blade b = new Blade(-14, 25, t -> 0f,
                t -> 2.4f * (1f - t) - 4f * (float) Math.sin(Math.PI * t),
                t -> 2.4f * (1f - t) + 10f * (float) Math.sin(Math.PI * Math.pow(t, 0.8)));
        a.fill(BLADE, b, p -> {
            // a highlight line one pixel inside the shadow edge
            if (!p.dark && p.lr == 1) return sand[0];
            return sand[across(p)];
        });
        grip(a, LEATHER, -22);
        bar(a, GUARD, BRONZE, arc(-13, 5f, 0f, 0f, 2.2f, 1.8f));
        bar(a, POMMEL, BRONZE, -25, 0, 3.3f);
    }

    /** Gold blade inlaid with a teal channel, teal grip and gems. */
    private static void sunRelic(final Art a) {
        a.ink = 0xFF221208;
        a.fill(BLADE, blade(-14, 26, 4f, 4f, 9f), p -> {
            // a teal inlay down the centre, framed by a dark and a light gold line
            if (p.d > -12 && p.d < 18) {
                final int s = p.s;
                if (s == 0) return Math.floorMod(p.d, 8) < 2 ? TEAL[1] : 0xFFE8FFFA;
                if (Math.abs(s) == 1) return TEAL[s < 0 ? 1 : 2];
                if (s == -2) return GOLD[4];
                if (s == 2) return GOLD[1];
            }
            return GOLD[across(p)];
        });
        grip(a, TEAL, -22);
        bar(a, GUARD, GOLD, arc(-13, 8f, 2f, 2f, 1.6f, 1.6f));
        // A wide disc over the centre of the arc drawn just before.
        bar(a, GUARD, GOLD, -13, 0, 3.6f);
        gem(a, 9, 22, TEAL);
        bar(a, POMMEL, GOLD, -25, 0, 3.3f);
        gem(a, 3, 28, TEAL);
    }

    /** Bone blade with serrated teeth, a crimson vein and a crimson grip. */
    private static void bloodbone(final Art a) {
        a.ink = 0xFF1E0C0C;
        final Blade b = blade(-14, TIP, 3f, 3f, 8f);
        // saw teeth off the shadow edge, each falling away over five pixels of d
        final Shape teeth = (d, s) -> {
            final float t = b.t(d);
            return t > 0.15f && t < 0.80f && s > 3.0f
                    && s <= 3.0f + (4 - Math.floorMod((int) Math.floor(d), 5)) * 0.75f;
        };
        a.fill(BLADE, b.or(teeth), p -> {
            // Tooth pixels up to s = 4 that are not on a dark edge are bone, and the rest are
            // crimson.
            if (!b.in(p.d, p.s)) return !p.dark && p.s <= 4 ? BONE[3] : CRIMSON[p.dark ? 3 : 2];
            if (p.d > -11 && p.d < 20 && (p.s == 0 || p.s == 1)) return CRIMSON[p.s == 0 ? 2 : 4];
            return BONE[across(p)];
        });
        grip(a, CRIMSON, -22);
        bar(a, GUARD, BONE, -13, -6, 1.4f, -13, 6, 1.4f);
        // Round knobs over both guard ends, drawn after the thinner bar.
        bar(a, GUARD, BONE, -13, -7, 2f);
        bar(a, GUARD, BONE, -13, 7, 2f);
        bar(a, POMMEL, BONE, -25, 0, 3.3f);
    }

    /** Ice blade bristling with shard spikes and crack lines. */
    private static void glacier(final Art a) {
        final int[] ice = {0xFFFFFFFF, 0xFFDAF6FF, 0xFF96DCFF, 0xFF54AAEA, 0xFF2E6EBC};
        final int[] deep = {0xFFE8FAFF, 0xFFA6E0FF, 0xFF62B2F0, 0xFF3A7CD0, 0xFF22509E};
        a.ink = 0xFF0C1630;
        // triangular spikes standing out from either edge, growing over five pixels of d
        final Blade base = blade(-14, TIP, 3f, 3f, 8f);
        // Each entry is {d at the root, side (-1 lit, +1 shadow), height}.
        final float[][] shards = {{-7, -1, 2.2f}, {2, -1, 3f}, {11, -1, 2.4f},
                                  {-3, 1, 2.6f}, {6, 1, 3f}, {15, 1, 2f}}; // d, side, height
        final Shape spikes = (d, s) -> {
            final float t = base.t(d);
            for (final float[] sh : shards) {
                final float k = (d - sh[0]) / 5f;            // 0 at the root, 1 at the tip
                // out is how far the point lies past the blade edge on the shard's side.
                // Multiplying s by the side makes it positive outward on either edge.
                final float out = sh[1] * s - (sh[1] < 0 ? base.lit.at(t) : base.shadow.at(t));
                // Height grows linearly from 0 at the root to its full value five pixels further
                // along d.
                if (k >= 0 && k <= 1 && out > 0 && out <= sh[2] * k + 0.01f) return true;
            }
            return false;
        };
        a.fill(BLADE, base.or(spikes), p -> blend(deep, ice, across(p), p.t * 1.3f, 3));
        // cracks in the ice
        a.line(ice[0], 11, 19, 13, 17, 14, 14);
        a.line(ice[0], 17, 13, 19, 11, 21, 10);
        a.line(ice[1], 23, 7, 24, 5);
        grip(a, PLUM, -22);
        bar(a, GUARD, VIOLET, arc(-13, 7.5f, 1.5f, 1.5f, 1.8f, 1.0f));
        a.stamp(POMMEL, 1, 26, ice, "..0..", ".012.", "01234", ".234.", "..4..");
    }

    /** Crescent-moon blade with small stars, silver guard. */
    private static void lunarCrescent(final Art a) {
        final int[] moon = {0xFFF4E4FF, 0xFFCAA0FF, 0xFF9C66EA, 0xFF6C3ABA, 0xFF42227C};
        final int[] deep = {0xFFE4CCFF, 0xFFA674F0, 0xFF7444C8, 0xFF4C2A96, 0xFF2E1862};
        a.ink = 0xFF160A28;
        // the lit side bows far out while the shadow side curves in: a crescent
        final Blade b = new Blade(-14, 26, t -> 0f,
                t -> 1.6f * (1f - t) + 8.2f * (float) Math.sin(Math.PI * t),
                t -> 1.6f * (1f - t) - 3.2f * (float) Math.sin(Math.PI * t));
        a.fill(BLADE, b, p -> {
            // a pale inner rim along the shadow edge of the crescent
            if (p.dark && p.t > 0.15f && p.t < 0.90f) return moon[1];
            return blend(deep, moon, across(p), p.t * 1.3f, 3);
        });
        a.sparkle(10, 14, 0xFFFFFFFF, 0xFFE8D0FF, false);
        a.over(14, 9, 0xFFFFFFFF); a.over(20, 6, 0xFFE8D0FF); a.over(8, 16, 0xFFE8D0FF);
        grip(a, PLUM, -22);
        bar(a, GUARD, SILVER, -13, -6.5f, 2f, -13, 6.5f, 2f);
        gem(a, 9, 22, VIOLET);
        bar(a, POMMEL, SILVER, -25, 0, 3.3f);
    }

    /** Short blade ending in a ring-shaped fork that holds a spirit orb. */
    private static void soulcatcher(final Art a) {
        final int[] spirit = {0xFFE4FFFC, 0xFF7AF2E0, 0xFF2EC2B4, 0xFF1A8488, 0xFF10505A};
        final int[] deep = {0xFFC8FFF6, 0xFF4AD6C6, 0xFF1C9A96, 0xFF12686E, 0xFF0A3E46};
        a.ink = 0xFF061A1E;
        // the fork: a disc with an offset disc cut out of it, leaving two prongs
        final Shape fork = oval(14, 0, 9, 9).minus(oval(21, 0, 7, 7));
        // The fork counts only from d = 5, so the lower part of its disc does not widen the blade
        // near the hilt. The blade itself ends square at d = 10, with point 0.
        a.fill(BLADE, blade(-14, 10, 2.8f, 2.8f, 0f).or((d, s) -> d >= 5 && fork.in(d, s)), p -> {
            if (p.s == 0 && p.d < 13) return 0xFFF0FFFE;   // a bright centre line
            // Pixels within 8 of the cut disc's centre (21, 0) take the pale spirit tones.
            if (p.d > 10 && Math.hypot(p.d - 21, p.s) < 8) return spirit[p.dark ? 1 : 0];
            return blend(deep, spirit, across(p), p.t * 1.3f, 3);
        });
        // the orb held between the prongs
        bar(a, GEM, spirit, 19, 0, 2.3f);
        grip(a, IRON, -22);
        bar(a, GUARD, IRON, arc(-13, 7f, 2.5f, 2.5f, 1.7f, 1.0f));
        bar(a, POMMEL, spirit, -25, 0, 3.3f);
    }

    /** Curved crimson blade with a notch in the lit edge and swept wing guard. */
    private static void crimsonFang(final Art a) {
        a.ink = 0xFF22060E;
        final Blade b = new Blade(-14, 26, t -> 2.6f * t * t * t, t -> (3.1f + 0.6f * t) * taper(t, 0.78f),
                t -> 3.1f * taper(t, 0.82f));
        // a V-shaped notch bitten out of the lit edge around d = 9
        final Shape notch = (d, s) -> Math.abs(d - 9) < 2.4f
                && s < b.center(d) - b.lit.at(b.t(d)) + 2.4f - Math.abs(d - 9);
        // The notch is at most 2.4 deep at d = 9 and narrows to nothing 2.4 to either side. Depth
        // is measured inward from the bent lit edge.
        a.fill(BLADE, b.minus(notch), p -> {
            final float c = b.center(p.d);
            // The fuller takes pixels within 1 of c - 1, one step to the lit side of the bent
            // centreline.
            if (p.d > -10 && p.d < 14 && Math.abs(p.s - c + 1.0f) < 1.0f) return CRIMSON[4]; // the fuller's floor
            return blend(CRIMSON, PINK, across(p), (p.t - 0.5f) / 0.5f, 2);
        });
        grip(a, CRIMSON, -22);
        // a dark guard whose wings sweep back toward the pommel
        final int[] wing = {0xFF8C8AA6, 0xFF4E4A66, 0xFF34304A, 0xFF242034, 0xFF16121F};
        bar(a, GUARD, wing, -18.5f, -8.5f, 0.4f, -15.5f, -7.5f, 1.2f, -13.5f, -4, 1.8f, -13, 0, 2.1f, -13.5f, 4, 1.8f, -15.5f, 7.5f, 1.2f, -18.5f, 8.5f, 0.4f);
        gem(a, 9, 22, PINK);
        bar(a, POMMEL, wing, -25, 0, 3.3f);
        gem(a, 3, 28, PINK);
    }

    /** Faceted emerald blade, gold guard and emerald gems. */
    private static void emeraldEdge(final Art a) {
        final int[] deep = {0xFFB8FFD4, 0xFF3CC878, 0xFF1E9652, 0xFF146A3C, 0xFF0C4428};
        a.ink = 0xFF061A10;
        a.fill(BLADE, blade(-14, TIP, 3.3f, 3.3f, 9f), p -> blend(deep, EMERALD, facet(p, 8), p.t * 1.2f, 3));
        grip(a, LEATHER, -22);
        bar(a, GUARD, GOLD, -8.5f, -9, 0.8f, -11, -7, 1.3f, -13, -3.5f, 1.7f, -13, 3.5f, 1.7f, -11, 7, 1.3f, -8.5f, 9, 0.8f);
        gem(a, 9, 22, EMERALD);
        bar(a, POMMEL, GOLD, -25, 0, 3.3f);
        gem(a, 3, 28, EMERALD);
    }

    /** Red-hot blade turning to fire toward the tip, with a glowing crack. */
    private static void emberBlade(final Art a) {
        final int[] coal = {0xFFFF8A5A, 0xFFD43C1C, 0xFF9C2012, 0xFF66140C, 0xFF400C08};
        final int[] fire = {0xFFFFFFE0, 0xFFFFF08C, 0xFFFFC23A, 0xFFF0841A, 0xFFB44E0E};
        a.ink = 0xFF1C0806;
        a.fill(BLADE, blade(-14, TIP, 3.2f, 3.2f, 8f), p -> blend(coal, fire, across(p), (p.t - 0.15f) / 0.80f, 4));
        // a glowing crack zigzagging up the blade, with a few hot sparks
        a.line(0xFFFFF6C0, 11, 20, 13, 19, 15, 16, 17, 15, 19, 12, 21, 11, 23, 8);
        a.over(14, 15, fire[1]); a.over(20, 13, fire[1]); a.over(18, 10, fire[0]);
        grip(a, IRON, -22);
        bar(a, GUARD, IRON, arc(-13, 7.5f, -1.0f, -1.0f, 1.8f, 1.5f));
        gem(a, 9, 22, fire);
        bar(a, POMMEL, IRON, -25, 0, 3.3f);
        gem(a, 3, 28, fire);
    }

    /** Slim curved ivory saber with a groove and a gold knuckle guard. */
    private static void ivorySaber(final Art a) {
        final int[] ivory = {0xFFFFFFF8, 0xFFFAF2DE, 0xFFE4D6B6, 0xFFBAA886, 0xFF806E52};
        a.ink = 0xFF1E160C;
        // a gentle curve, narrow on the lit side, with a rounded point
        final Blade b = new Blade(-14, 25, t -> -4f * t * t, t -> 1.8f * taper(t, 0.88f),
                t -> 2.8f * sweep(t, 0.78f));
        a.fill(BLADE, b, p -> {
            // a groove just to the shadow side of the centreline
            if (p.d > -10 && p.d < 18 && Math.abs(p.s - b.center(p.d) - 0.5f) < 1.0f) return ivory[3];
            return ivory[across(p)];
        });
        grip(a, LEATHER, -22);
        // a guard whose shadow-side end bends down alongside the grip as a knuckle bow
        bar(a, GUARD, GOLD, -13, -4.5f, 1.4f, -13, 4, 1.6f, -15.5f, 5.5f, 1.2f, -20, 5.5f, 1.1f, -24, 3, 1.2f);
        bar(a, POMMEL, GOLD, -25, 0, 2.6f);
    }

    /** Short gold blade ending in a crescent hook. */
    private static void gildedHook(final Art a) {
        a.ink = 0xFF221004;
        // the hook: a disc with an offset disc cut out of it, past d = -2
        final Shape outer = oval(8, -2, 9.5f, 9.5f);
        final Shape inner = oval(4, -7, 7.5f, 7.5f);
        // The d >= -2 limit keeps the lower part of the outer disc off the hilt.
        final Shape hook = (d, s) -> d >= -2 && outer.in(d, s) && !inner.in(d, s);
        a.fill(BLADE, blade(-14, 4, 2.6f, 2.6f, 0f).or(hook), p -> {
            final float rim = (float) Math.hypot(p.d - 8, p.s + 2);
            // Pixels beyond radius 8.2 from the hook centre (8, -2) form the rim. Those past 9.0
            // and off a dark edge take the brightest gold.
            if (p.d > 0 && rim > 8.2f) return rim > 9.0f && !p.dark ? GOLD[0] : GOLD[1]; // the bright outer rim
            return GOLD[across(p)];
        });
        grip(a, BRONZE, -22);
        bar(a, GUARD, BRONZE, arc(-13, 6f, 0f, 0f, 1.8f, 1.6f));
        bar(a, POMMEL, GOLD, -25, 0, 3.3f);
    }

    /** Obsidian blade with chipped edges, a violet seam and violet gems. */
    private static void nightglass(final Art a) {
        final int[] obsidian = {0xFF8270B0, 0xFF483A70, 0xFF2C2446, 0xFF1E1832, 0xFF130F22};
        a.ink = 0xFF06040C;
        final Blade b = blade(-14, TIP, 3.2f, 3.2f, 9f);
        // two V-shaped chips knocked out of the edges, one on each side
        final Shape chips = (d, s) -> s < -1.2f - Math.abs(d - 4.5f) * 0.8f || s > 1.4000001f + Math.abs(d - 13f) * 0.8f;
        // The chips are subtracted before painting, so their edges get lit and dark shading. One V
        // centres on d = 4.5 on the lit side, the other on d = 13 on the shadow side.
        a.fill(BLADE, b.minus(chips), p -> {
            final int t = across(p);
            // Glints fall where d + 2s is a multiple of 13, and only on inner tones.
            if (t > 0 && t < 3 && Math.floorMod(p.d + 2 * p.s, 13) == 0) return 0xFFB088FF; // a glint of glass
            return obsidian[t];
        });
        // a glowing seam up the blade with two hot points on it
        a.line(0xFFC85AE8, 11, 20, 13, 17, 16, 15, 18, 12, 21, 10, 23, 7);
        a.over(13, 17, 0xFFFF9CF0); a.over(18, 12, 0xFFFF9CF0);
        grip(a, obsidian, -22);
        bar(a, GUARD, IRON, arc(-13, 7.5f, 2f, 2f, 1.7f, 1.0f));
        gem(a, 9, 22, VIOLET);
        bar(a, POMMEL, IRON, -25, 0, 3.3f);
        gem(a, 3, 28, VIOLET);
    }
}
