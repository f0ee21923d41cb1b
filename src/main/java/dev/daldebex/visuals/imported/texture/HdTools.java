/*
 * Rasterizes a tool by testing four subsamples per pixel against analytic shapes in a 64-unit
 * space, with the tool laid along a diagonal axis. tool maps each subsample into that space and
 * hit rotates it into along/across coordinates round a pivot near the lower-left corner. hit then
 * asks head for the named tool's head and falls back to a collar band, the haft and a butt cap.
 * Each hit fills one shared HdSwords.Hit with material, cross-section values and a normal, which
 * HdSwords.shade turns into a colour. Kept pixels form the mask passed to HdSwords.outline.
 */
package dev.daldebex.visuals.imported.texture;

public final class HdTools {

    /**
     * The four name groups that has searches; head matches these same strings in its switch, so a
     * name added here also needs a case there to draw a head.
     */
    public static final String[] PICKAXE = { "Realistic Pickaxe", "Realistic War Pick" };
    public static final String[] AXE = { "Realistic Axe", "Realistic Battle Axe" };
    public static final String[] SHOVEL = { "Realistic Shovel" };
    public static final String[] HOE = { "Realistic Hoe", "Realistic Scythe" };

    private HdTools() {
    }

    /**
     * Linear search over all six names; a null name matches nothing, since String.equals returns
     * false for null.
     */
    public static boolean has(final String name) {
        for (final String[] g : new String[][] { PICKAXE, AXE, SHOVEL, HOE })
            for (final String n : g)
                if (n.equals(name))
                    return true;
        return false;
    }

    /**
     * DX, DY is the unit haft axis pointing up and to the right, since image y grows downward; CX,
     * CY is the unit axis across it, toward the lower right; each component is 1/√2.
     */
    private static final float DX = 0.70710678f;
    private static final float DY = -0.70710678f;
    private static final float CX = 0.70710678f;
    private static final float CY = 0.70710678f;

    /**
     * Rotates a 64-space point round the pivot (4.5, 59.5) and tests head, collar, haft and butt
     * in that order; the first match fills h and wins, so the head paints over the haft where they
     * overlap. Example: the centre (32, 32) gives cx 27.5, cy -27.5, along ≈ 38.9 and across 0, a
     * point on the haft.
     */
    private static boolean hit(final String name, final float px, final float py, final HdSwords.Hit h) {
        final float cx = px - 4.5f;
        final float cy = py - 59.5f;
        final float along = cx * DX + cy * DY;
        final float across = cx * CX + cy * CY;
        h.along = along;
        // The normal starts flat, facing the viewer, so a region that sets no tilt keeps it.
        h.nx = h.ny = 0;
        h.nz = 1;
        // top is the along value where the head sits; the shovel's blade runs 15 units past it, to
        // 65.
        final float top = name.equals("Realistic Shovel") ? 50f
                : name.equals("Realistic Scythe") ? 66f : 60f;
        if (head(name, along, across, top, h))
            return true;
        // band just below the head (all tools but the shovel)
        if (!name.equals("Realistic Shovel") && along > top - 7.5f && along < top - 3.5f
                && Math.abs(across) < 2.9f) {
            // The collar half-width 2.9 exceeds the haft's 2.0; with top 60 it spans along 52.5 to
            // 56.5.
            h.mat = HdSwords.IRON_DARK;
            h.a = across / 2.9f;
            HdSwords.setNormal(h, h.a * 0.9f);
            return true;
        }
        final float half = 2.0f;
        // Haft from along 1 to one unit past top at half-width 2; t is the fraction of top
        // reached, so it ends a little above 1.
        if (along > 1f && along < top + 1f && Math.abs(across) < half) {
            h.a = across / half;
            h.t = along / top;
            // The lowest 12 units are leather and the rest of the haft is wood.
            h.mat = along < 13f ? HdSwords.LEATHER : HdSwords.WOOD;
            HdSwords.setNormal(h, h.a * 0.95f);
            return true;
        }
        // Butt cap from along 1 down to -1.6, its half-width shrinking from 2 by along/2.2, so at
        // along -1.1 it is 1.0; a still divides by the full half-width, so near the tip it stays
        // well below 1 in magnitude.
        if (along <= 1f && along > -1.6f) {
            final float th = half * (1f - Math.max(0f, -along) / 2.2f);
            if (Math.abs(across) < th) {
                h.mat = HdSwords.IRON_DARK;
                h.a = across / half;
                HdSwords.setNormal(h, h.a * 0.9f);
                return true;
            }
        }
        return false;
    }

    /**
     * Works in the along/across terms from hit; any name without a case returns false, so such a
     * tool draws only collar, haft and butt.
     */
    private static boolean head(final String name, final float along, final float across, final float top,
            final HdSwords.Hit h) {
        switch (name) {
        case "Realistic Pickaxe":
        case "Realistic War Pick": {
            final boolean war = name.endsWith("War Pick");
            // The arm on negative across always reaches 26; the war pick's other side is a short
            // 9-unit claw with a flat hammer face.
            final float reachL = 26f;
            final float reachR = war ? 9f : 26f;
            if (across < -reachL || across > reachR)
                return false;
            final boolean claw = war && across > 0;
            final float span = across < 0 ? reachL : reachR;
            final float q = Math.abs(across) / span; // 0 at haft, 1 at tip
            final float curve = claw ? 0f : 0.028f;
            // The centreline arches down by 0.028·across², so at the tips, across ±26, it sits
            // 18.9 below top - 0.6.
            final float curveY = top - 0.6f - curve * across * across;
            // Thickness falls from 4.3 at the haft to 1.2 at the tip as q^1.5; past q 0.86 it also
            // scales linearly toward zero, e.g. q 0.93 gives 1.52·0.5 = 0.76, and the clamp keeps
            // it at least 0.6.
            float thick = claw ? 4.0f : 4.3f - 3.1f * (float) Math.pow(q, 1.5f);
            if (q > 0.86f && !claw)
                thick *= (1f - q) / 0.14f; // pointed tip
            thick = Math.max(0.6f, thick);
            final float dev = along - curveY;
            if (Math.abs(dev) > thick)
                return false;
            h.mat = HdSwords.BLADE;
            h.a = dev / thick;
            h.t = q;
            // normal: head cross-section gradient, plus the curve's contribution
            final float slope = claw ? (Math.abs(h.a) > 0.7f ? Math.signum(h.a) * 0.80f : 0.05f)
                    : (Math.abs(h.a) > 0.72f ? Math.signum(h.a) * 0.85f : h.a * 0.55f);
            // (CX, DY) has the along direction's components; adding 2·curve·across times the
            // across direction gives the normal of the arched centreline, whose slope is
            // -2·curve·across, so shading follows the bend.
            tilt(h, CX + 2f * curve * across * CY, DY + 2f * curve * across * CY, slope);
            if (claw && across > reachR - 1.4f) {
                // end of the hammer face
                sideways(h, 0.8f);
            }
            return true;
        }
        case "Realistic Axe":
        case "Realistic Battle Axe": {
            final boolean big = name.endsWith("Battle Axe");
            final float w = 3.6f;
            // y is measured from the eye at top - 6.5; the first block is the socket round the
            // haft, the second the poll on the positive side, plain axe only, visible between
            // across 3.6 and 5.6.
            final float y = along - (top - 6.5f);
            if (Math.abs(across) < w && Math.abs(y) < 4.6f) {
                h.mat = HdSwords.BLADE;
                h.a = across / w;
                HdSwords.setNormal(h, Math.abs(h.a) > 0.7f ? Math.signum(h.a) * 0.7f : 0.1f);
                return true;
            }
            if (!big && across > 0 && across < 5.6f && Math.abs(y) < 3.4f) {
                h.mat = HdSwords.BLADE;
                h.a = y / 3.4f;
                along(h, Math.abs(h.a) > 0.6f ? Math.signum(h.a) * 0.7f : 0.05f);
                return true;
            }
            // The plain axe has a blade only on negative across, the battle axe one on each side;
            // out is the distance from the haft on that side.
            for (int s = -1; s <= 1; s += 2) {
                if (!big && s > 0)
                    continue;
                final float out = across * s;
                final float lin = big ? 14f : 17f;
                if (out < 3f || out > lin + 1f)
                    continue;
                // q runs 0 at out 3 to 1 at lin; top2 and bot widen with q², the plain axe's lower
                // edge dropping to -14.1 against -10.1, and law pulls the edge in by 0.045 times
                // the squared offset from mid-height so it bulges. Example, plain axe at out 10: q
                // 0.5, top2 5.225, bot -6.225.
                final float q = (out - 3f) / (lin - 3f);
                final float top2 = 3.6f + q * q * 6.5f;
                final float bot = -(3.6f + q * q * (big ? 6.5f : 10.5f));
                final float law = lin - 0.045f * sq(y - (top2 + bot) / 2f);
                if (y > top2 || y < bot || out > law)
                    continue;
                h.mat = HdSwords.BLADE;
                h.a = (y - (top2 + bot) / 2f) / ((top2 - bot) / 2f);
                h.t = q;
                // outer cutting edge catches the light
                final float edge = law - out;
                final float slope = edge < 2.6f ? 0.8f : 0.18f - 0.25f * q;
                sideways(h, slope * s);
                return true;
            }
            return false;
        }
        case "Realistic Shovel": {
            final float y = along - top;
            if (y < -2f || y > 15f)
                return false;
            final float t = y / 15f;
            // Full half-width 7 up to t 0.7, then an elliptic taper to 0.2 at the tip; e.g. t 0.85
            // gives 7·0.866 + 0.2 ≈ 6.26.
            float w = t < 0.7f ? 7.0f : 7.0f * (float) Math.sqrt(Math.max(0, 1 - sq((t - 0.7f) / 0.3f))) + 0.2f;
            // Below top lies the socket neck, widening from 2.6 at y -2 to 6.4 at y 0, drawn as
            // dark iron.
            if (y < 0)
                w = 2.6f + (y + 2f) * 1.9f;
            if (Math.abs(across) > w)
                return false;
            h.mat = y < 0 ? HdSwords.IRON_DARK : HdSwords.BLADE;
            h.a = across / w;
            h.t = t;
            // A steep tilt in the central 18% and a gentle opposite one outside shade the blade as
            // a dish with a centre crease.
            final float bend = Math.abs(h.a) < 0.18f ? h.a * 2.2f : -h.a * 0.45f;
            HdSwords.setNormal(h, bend);
            return true;
        }
        case "Realistic Hoe": {
            final float y = along - (top - 2f);
            if (across > 1.5f || across < -15f)
                return false;
            // The blade runs out to across -15; its half-width grows from 2.2 to 3.8 and its
            // centreline droops by 4·q², 4 units at the tip.
            final float q = -across / 15f;
            final float hw = 2.2f + 1.6f * q;
            final float yc = q * q * 4.0f;
            if (Math.abs(y + yc) > hw)
                return false;
            h.mat = HdSwords.BLADE;
            h.a = (y + yc) / hw;
            h.t = q;
            along(h, h.a < -0.5f ? -0.75f : 0.15f);
            return true;
        }
        case "Realistic Scythe": {
            final float y = along - (top - 3.0f);
            if (across > 1.5f || across < -30f)
                return false;
            // Reach 30; the centreline droops by 15·q² and the half-width narrows from 3.5 to
            // about 0.78, e.g. q 0.5 gives droop 3.75 and half-width 2.14.
            final float q = -across / 30f;
            final float yc = -q * q * 15f;
            final float hw = 3.2f * (1f - q * 0.85f) + 0.3f;
            final float dev = y - yc;
            if (Math.abs(dev) > hw)
                return false;
            h.mat = HdSwords.BLADE;
            h.a = dev / hw;
            h.t = q;
            along(h, h.a < -0.35f ? -0.8f : 0.2f);
            return true;
        }
        }
        return false;
    }

    /** Normal that tilts by {@code slope} along the tool's axis. */
    private static void along(final HdSwords.Hit h, final float slope) {
        // Clamping the slope to ±0.97 keeps nz at least √(1 - 0.9409) ≈ 0.24, so the normal never
        // lies flat.
        final float s = Math.max(-0.97f, Math.min(0.97f, slope));
        h.nx = s * DX;
        h.ny = s * DY;
        h.nz = (float) Math.sqrt(1 - s * s);
    }

    /**
     * Like along but round any axis; the axis is normalised first so slope alone sets how far the
     * normal leans.
     */
    private static void tilt(final HdSwords.Hit h, final float ax, final float ay, final float slope) {
        final float m = (float) Math.sqrt(ax * ax + ay * ay);
        final float s = Math.max(-0.97f, Math.min(0.97f, slope));
        h.nx = ax / m * s;
        h.ny = ay / m * s;
        h.nz = (float) Math.sqrt(1 - s * s);
    }

    private static void sideways(final HdSwords.Hit h, final float slope) {
        HdSwords.setNormal(h, slope);
    }

    /** Rasterizes the named tool at {@code size} pixels with 4 samples per pixel. */
    public static Pixels tool(final String name, final String tier, final int size) {
        final Pixels out = new Pixels(size, size);
        // k maps pixels into 64-space; size 32 gives k 2.
        final float k = 64f / size;
        final HdSwords.Hit h = new HdSwords.Hit();
        final float[] c = new float[3];
        final boolean[] solid = new boolean[size * size];
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++) {
                float r = 0, g = 0, b = 0;
                int n = 0;
                for (int s = 0; s < 4; s++) {
                    // The four samples sit at quarter offsets on a 2x2 grid: bit 0 of s picks the
                    // x offset, bit 1 the y offset.
                    final float px = (x + 0.25f + (s & 1) * 0.5f) * k;
                    final float py = (y + 0.25f + (s >> 1) * 0.5f) * k;
                    if (hit(name, px, py, h)) {
                        // BLADE (the head) takes the tier colour, and every other material is
                        // shaded as iron.
                        HdSwords.shade(h, h.mat == HdSwords.BLADE ? tier : "iron", c);
                        r += c[0];
                        g += c[1];
                        b += c[2];
                        n++;
                    }
                }
                // A pixel is kept only when at least two of four samples hit; its colour is the
                // mean of the hits alone, so edge pixels stay fully opaque rather than fading with
                // coverage.
                if (n >= 2) {
                    solid[y * size + x] = true;
                    out.px[y * size + x] = 0xFF000000 | to8(tone(r / n)) << 16 | to8(tone(g / n)) << 8
                            | to8(tone(b / n));
                }
            }
        HdSwords.outline(out, solid);
        return out;
    }

    /**
     * Linear up to 0.8; above it values compress toward 1, e.g. 1.2 maps to about 0.93, so bright
     * highlights don't clip.
     */
    private static float tone(final float v) {
        return v < 0.8f ? v : 0.8f + (1 - (float) Math.exp(-(v - 0.8f) * 2.5f)) * 0.2f;
    }

    private static float sq(final float v) {
        return v * v;
    }

    /**
     * Converts a 0..1 channel to a byte, clamping values outside that range.
     */
    private static int to8(final float c) {
        return Math.max(0, Math.min(255, Math.round(c * 255f)));
    }
}
