/*
 * Rasterizes a totem by evaluating a height field at four subsamples per pixel in 64-unit space.
 * totem calls height for each sample's height and material zone, estimates the normal from central
 * differences through sample, and passes zone, normal, height and position to shade. shade picks
 * one of three looks: a glassy accent colour for the eye zone, a faceted translucent one for the
 * crystal variant, or environment-lit base colour for the rest. Hit colours are averaged per
 * pixel, pixels with at least two hits are kept, and HdSwords.outline receives that mask.
 */
package dev.daldebex.visuals.imported.texture;

/**
 * Renderer for the totem models. Each totem is a height field built from signed-distance
 * shapes in a 64x64 space; the surface normal comes from the height gradient, so the
 * relief lights itself. The crystal variant quantizes the normals into facets.
 */
public final class HdTotems {

    /**
     * totem matches only Realistic Idol and Crystal Totem by name; any other name, Realistic Totem
     * included, gets the armed shape, and Crystal Totem shares that shape with faceted shading.
     */
    public static final String[] NAMES = { "Realistic Totem", "Realistic Idol", "Crystal Totem" };
    /**
     * The zone codes that height writes to part[0] and shade reads.
     */
    private static final int OUTSIDE = 0;
    private static final int METAL = 1;
    private static final int GEM = 2;

    private HdTotems() {
    }

    public static boolean has(final String name) {
        for (final String n : NAMES)
            if (n.equals(name))
                return true;
        return false;
    }

    // Height at (X, Y) in 64x64 space, or -1 outside; part[0] receives the material zone.
    private static float height(final boolean idol, final float X, final float Y, final int[] part) {
        // Shapes join by taking the maximum of their bevelled heights; bevel returns -1 off its
        // shape, so h stays at or below zero wherever nothing covers the point.
        part[0] = OUTSIDE;
        final float cx = 32f;
        float h = -1f;

        // head block
        final float hz = idol ? sdRoundBox(X, Y, cx, 17f, 12f, 10.5f, 5f)
                : sdRoundBox(X, Y, cx, 14f, 12.5f, 11f, 5.5f);
        // The head is a rounded box centred at (32, 17) for the idol and (32, 14) otherwise,
        // rising to the bevel width of 6.
        h = Math.max(h, bevel(hz, 6f));
        if (idol) {
            // two capsules under the jaw
            h = Math.max(h, bevel(sdCapsule(X, Y, cx - 11f, 32f, cx - 5f, 42f, 3.6f), 3.5f) + 0.5f);
            // Both capsules add 0.5 after the bevel; off-shape that gives -0.5, still not above
            // zero, so it never makes an uncovered point solid.
            h = Math.max(h, bevel(sdCapsule(X, Y, cx + 11f, 32f, cx + 5f, 42f, 3.6f), 3.5f) + 0.5f);
        } else {
            // arms
            h = Math.max(h, bevel(sdCapsule(X, Y, cx - 10f, 29f, cx - 25f, 37f, 4.3f), 3.8f));
            h = Math.max(h, bevel(sdCapsule(X, Y, cx + 10f, 29f, cx + 25f, 37f, 4.3f), 3.8f));
            h = Math.max(h, bevel(sdRoundBox(X, Y, cx - 25.5f, 39f, 3.2f, 3.6f, 2f), 3.0f));
            h = Math.max(h, bevel(sdRoundBox(X, Y, cx + 25.5f, 39f, 3.2f, 3.6f, 2f), 3.0f));
        }

        // neck + body
        final float neckHalf = idol ? 10f : 10.5f;
        final float bodyHalf = idol ? 12f : 9f;
        // Body trapezoid from neck to base: the idol widens from half-width 10 to 12 going down,
        // the other shape narrows from 10.5 to 9.
        float mz = sdTrapezoid(X, Y, cx, idol ? 27f : 24f, idol ? 55f : 58f, neckHalf, bodyHalf, 3f);
        float rz = bevel(mz, 5f);
        // Relief is added only inside the body, so off-body points keep the -1 from bevel.
        if (rz > 0f) {
            // chest band, lower folds, idol ribs
            rz -= 1.3f * gauss(Y - (idol ? 44 : 44), 0.9f);
            // Below Y 45 a sine ripple across X fades in through smoothstep and reaches full
            // strength at Y 52.
            if (Y > 45f)
                rz += 0.55f * (float) Math.sin((X - cx) * 0.95f) * smooth(45f, 52f, Y);
            if (idol) {
                // Diagonal grooves fall where frac of the rib coordinate over 3 nears 0.5, one
                // every 3 units, kept within 6 units of the centre line.
                final float rib = Math.abs(X - cx) * 0.7f + Y * 0.45f;
                rz -= 0.5f * gauss(frac(rib / 3f) - 0.5f, 0.08f) * (Math.abs(X - cx) < 6f ? 1 : 0);
            }
        }
        h = Math.max(h, rz);

        // base plate + sun rays (idol)
        if (idol) {
            h = Math.max(h, bevel(sdRoundBox(X, Y, cx, 59f, 13f, 3f, 1.5f), 2f));
            final float dx = X - cx, dy = Y - 14f;
            final float r = (float) Math.sqrt(dx * dx + dy * dy);
            // An arc from radius 9.5 to 15.5 round (32, 14), drawn only above Y 13; cos(11·angle)
            // makes 11 lobes round the full circle, lobes are kept where ray exceeds 0.35 and the
            // ring inside radius 12 is kept whole.
            if (Y < 13f && r < 15.5f && r > 9.5f) {
                final float ang = (float) Math.atan2(dy, dx);
                final float ray = 0.5f + 0.5f * (float) Math.cos(ang * 11f);
                if (ray > 0.35f || r < 12f)
                    h = Math.max(h, 2.5f + ray * 1.2f - Math.abs(r - 12.5f) * 0.4f);
            }
        }

        // Nothing covered the point, so part stays OUTSIDE.
        if (h <= 0f)
            return -1f;

        // face relief on the head
        part[0] = METAL;
        final float ey = idol ? 17f : 14f;
        for (int s = -1; s <= 1; s += 2) {
            final float ex = cx + s * 5.6f;
            // e is the elliptic distance to each eye centre with radii 3.6 by 3.2; the socket
            // deepens to 1.8 at the centre and its inner part, e below 0.62, becomes GEM.
            final float e = sq((X - ex) / 3.6f) + sq((Y - ey) / 3.2f);
            if (e < 1f) {
                h -= 1.8f * (1f - e); // socket
                if (e < 0.62f)
                    part[0] = GEM; // eye material zone
            }
        }
        // brow ridge above the eyes
        h += 0.8f * gauss(Y - (ey - 4.2f), 1.1f) * (Math.abs(X - cx) < 10f ? 1 : 0);
        h += 1.2f * gauss(X - cx, 1.3f) * (Y > ey - 1f && Y < ey + 4.5f ? 1 : 0); // nose ridge
        h -= 0.9f * gauss(Y - (ey + 6.8f), 0.55f) * (Math.abs(X - cx) < 5f ? 1 : 0); // mouth groove
        // The floor of 0.05 keeps covered points solid where sockets or grooves dig below zero,
        // since callers treat negative heights as outside.
        return Math.max(0.05f, h);
    }

    public static Pixels totem(final String name, final int base, final int accent, final int size) {
        final boolean idol = name.equals("Realistic Idol");
        final boolean crystal = name.equals("Crystal Totem");
        final float[] bc = rgb(base);
        final float[] ac = rgb(accent);
        final Pixels out = new Pixels(size, size);
        final boolean[] solid = new boolean[size * size];
        final float k = 64f / size;
        final int[] part = new int[1];
        // tmp takes the zones from the gradient samples so they don't overwrite the centre's zone
        // in part, which shade needs.
        final int[] tmp = new int[1];
        final float[] c = new float[3];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                float r = 0, g = 0, b = 0;
                int n = 0;
                for (int s = 0; s < 4; s++) {
                    final float px = (x + 0.25f + (s & 1) * 0.5f) * k;
                    final float py = (y + 0.25f + (s >> 1) * 0.5f) * k;
                    final float h0 = height(idol, px, py, part);
                    if (h0 < 0)
                        continue;
                    // normal from the central-difference gradient of the height field
                    final float e = 0.5f;
                    // Neighbours outside the silhouette read -1.5, so the slope at the rim is
                    // steep and edges shade like bevels; the two taps are 2·e = 1 unit apart.
                    final float hx = sample(idol, px + e, py, h0, tmp) - sample(idol, px - e, py, h0, tmp);
                    final float hy = sample(idol, px, py + e, h0, tmp) - sample(idol, px, py - e, h0, tmp);
                    float nx = -hx / (2f * e);
                    float ny = -hy / (2f * e);
                    if (crystal) {
                        // snap direction to 45 degree steps and magnitude to 0.4 steps for facets
                        float ang = (float) Math.atan2(ny, nx);
                        float mag = (float) Math.sqrt(nx * nx + ny * ny);
                        ang = (float) (Math.round(ang / (Math.PI / 4)) * (Math.PI / 4));
                        // Example: a slope magnitude of 0.55 becomes round(1.375)/2.5 = 0.4.
                        mag = Math.round(mag * 2.5f) / 2.5f;
                        nx = (float) Math.cos(ang) * mag;
                        ny = (float) Math.sin(ang) * mag;
                    }
                    // Normalising (nx, ny, 1) gives the unit normal of the height surface.
                    final float l = (float) Math.sqrt(nx * nx + ny * ny + 1f);
                    nx /= l;
                    ny /= l;
                    final float nz = 1f / l;
                    shade(part[0], crystal, nx, ny, nz, h0, px, py, bc, ac, c);
                    r += c[0];
                    g += c[1];
                    b += c[2];
                    n++;
                }
                // Same coverage rule as the tool renderer: at least two of four samples, coloured
                // by the mean of the hits.
                if (n >= 2) {
                    solid[y * size + x] = true;
                    out.px[y * size + x] = 0xFF000000 | to8(tone(r / n)) << 16 | to8(tone(g / n)) << 8
                            | to8(tone(b / n));
                }
            }
        HdSwords.outline(out, solid);
        return out;
    }

    private static float sample(final boolean idol, final float X, final float Y, final float h,
            final int[] part) {
        final float v = height(idol, X, Y, part);
        return v < 0 ? -1.5f : v;
    }

    /**
     * Light from the upper left and toward the viewer, with y growing downward; normalised once.
     */
    private static final float[] LIGHT = norm(-0.55f, -0.62f, 0.56f);

    private static void shade(final int part, final boolean crystal, final float nx, final float ny, final float nz,
            final float h, final float X, final float Y, final float[] base, final float[] accent,
            final float[] out) {
        final float ndl = Math.max(0, nx * LIGHT[0] + ny * LIGHT[1] + nz * LIGHT[2]);
        // reflection vector for spec + sky
        final float rx = 2 * nz * nx, ry = 2 * nz * ny, rz = 2 * nz * nz - 1;
        final float spec = (float) Math.pow(Math.max(0, rx * LIGHT[0] + ry * LIGHT[1] + rz * LIGHT[2]), 50);
        final float sky = HdSwords.env(rx, ry, rz);

        if (part == GEM) {
            // eyes: glassy accent colour
            final float rd = (float) Math.pow(Math.max(0, rx * LIGHT[0] + ry * LIGHT[1] + rz * LIGHT[2]), 12);
            for (int i = 0; i < 3; i++)
                out[i] = accent[i] * (0.25f + 0.7f * sky) + rd * 0.9f + spec * 1.2f;
            return;
        }
        // Rises from 0.55 at height 0 to 1 at height 4.5 and above; e.g. height 2.25 gives 0.775.
        final float ao = 0.55f + 0.45f * Math.min(1f, h / 4.5f); // cavity darkening
        if (crystal) {
            // brighter toward the center; bands follow the height field
            final float cd = 1f - Math.min(1f, (float) Math.sqrt(sq((X - 32f) / 26f) + sq((Y - 34f) / 30f)));
            // A narrow Gaussian peak where the fractional part nears 0.5 draws bright stripes
            // along height contours, shifted diagonally by X + Y.
            final float facet = (float) Math.exp(-sq((frac(h * 0.55f + (X + Y) * 0.03f) - 0.5f) / 0.06f));
            for (int i = 0; i < 3; i++) {
                final float col = Math.min(1f, base[i] * 1.25f + 0.08f); // bright, boosted
                final float tr = 0.1f + 0.75f * cd * cd; // translucency
                final float refl = (float) Math.pow(
                        Math.max(0, rx * LIGHT[0] + ry * LIGHT[1] + rz * LIGHT[2]), 6);
                out[i] = col * tr + col * facet * 0.55f + refl * (0.35f + 0.65f * col) + spec * 1.4f;
            }
            return;
        }
        // soft albedo through the env + occlusion, faint direct light
        for (int i = 0; i < 3; i++)
            out[i] = base[i] * (0.08f + 0.95f * sky) * ao + spec * 1.3f + base[i] * ndl * 0.08f;
    }

    // --- SDF / noise helpers -------------------------------------------------------
    private static float bevel(final float d, final float w) {
        // d is a signed distance, negative inside; the height follows a quarter-ellipse from 0 at
        // the edge to w at depth w and stays flat beyond, e.g. d -3 with w 6 gives 6·√0.75 ≈ 5.2.
        if (d >= 0)
            return -1f; // outside
        final float t = Math.min(1f, -d / w);
        return w * (float) Math.sqrt(1 - (1 - t) * (1 - t)); // ellipse profile = rounded edge
    }

    private static float sdRoundBox(final float x, final float y, final float cx, final float cy,
            final float bx, final float by, final float r) {
        // Rounded-box distance with half extents bx, by that include the corner radius r; negative
        // inside.
        final float qx = Math.abs(x - cx) - bx + r;
        final float qy = Math.abs(y - cy) - by + r;
        return (float) Math.sqrt(sq(Math.max(qx, 0)) + sq(Math.max(qy, 0))) + Math.min(Math.max(qx, qy), 0) - r;
    }

    private static float sdCapsule(final float x, final float y, final float ax, final float ay,
            final float bx, final float by, final float r) {
        final float pax = x - ax, pay = y - ay, bax = bx - ax, bay = by - ay;
        // h is the point's projection onto the segment, clamped to its two ends.
        final float h = Math.max(0, Math.min(1, (pax * bax + pay * bay) / (bax * bax + bay * bay)));
        return (float) Math.sqrt(sq(pax - bax * h) + sq(pay - bay * h)) - r;
    }

    /** Vertical trapezoid from half-width w0 at y0 to w1 at y1, with rounded corners. */
    private static float sdTrapezoid(final float x, final float y, final float cx, final float y0, final float y1,
            final float w0, final float w1, final float r) {
        // The half-width is interpolated by Y between the two ends; dy is how far Y lies outside
        // the rows from y0 + r to y1 - r.
        final float t = Math.max(0, Math.min(1, (y - y0) / (y1 - y0)));
        final float wHalf = w0 + (w1 - w0) * t - r;
        final float dx = Math.abs(x - cx) - wHalf;
        final float dy = Math.max(y0 + r - y, y - (y1 - r));
        return (float) Math.sqrt(sq(Math.max(dx, 0)) + sq(Math.max(dy, 0))) + Math.min(Math.max(dx, dy), 0) - r;
    }

    private static float gauss(final float dx, final float sigma) {
        // 1 at dx 0 and e^-1 at dx equal to sigma, since the denominator has no factor of 2.
        return (float) Math.exp(-dx * dx / (sigma * sigma));
    }

    private static float sq(final float v) {
        return v * v;
    }

    private static float frac(final float v) {
        // Floor-based, so negative inputs also land in [0, 1): -0.3 gives 0.7.
        return v - (float) Math.floor(v);
    }

    private static float smooth(final float e0, final float e1, final float x) {
        final float t = Math.max(0, Math.min(1, (x - e0) / (e1 - e0)));
        // Smoothstep: 0 at or below e0, 1 at or above e1, a Hermite curve in between.
        return t * t * (3 - 2 * t);
    }

    private static int to8(final float c) {
        return Math.max(0, Math.min(255, Math.round(c * 255f)));
    }

    /**
     * Same curve as the tool renderer's tone: linear to 0.8, then compressed toward 1.
     */
    private static float tone(final float v) {
        return v < 0.8f ? v : 0.8f + (1 - (float) Math.exp(-(v - 0.8f) * 2.5f)) * 0.2f;
    }

    private static float[] rgb(final int c) {
        // Alpha bits are dropped; each colour channel becomes a value from 0 to 1.
        return new float[] { (c >> 16 & 255) / 255f, (c >> 8 & 255) / 255f, (c & 255) / 255f };
    }

    private static float[] norm(final float x, final float y, final float z) {
        final float l = (float) Math.sqrt(x * x + y * y + z * z);
        return new float[] { x / l, y / l, z / l };
    }
}
