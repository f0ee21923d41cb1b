/*
 * Recolors a pixel image for one animation frame, chosen by effect name. `apply` copies the input
 * and visits each pixel with nonzero alpha, using coordinates rescaled to a 16-unit grid. It
 * blends the pixel's RGB toward an effect color driven by time, hashes and shared noise, then
 * writes it back with the source alpha. A null or "None" name returns the input object itself
 * rather than a copy.
 */
package dev.daldebex.visuals.imported.texture;

import dev.daldebex.visuals.imported.util.Colors;

public final class Animations {

    /**
     * The switch in `apply` covers every name except "None"; any other unmatched name gets a copy
     * with its colors round-tripped through float, which leaves them unchanged.
     */
    public static final String[] NAMES = {"None", "Shimmer", "Pulse", "Glow", "Rainbow", "Sparkle", "Flame",
            "Electric", "Frost", "Void"};

    public static boolean animated(String name) {
        return name != null && !name.equals("None");
    }

    /**
     * The effect clock is t times speed; color only feeds the glow shade used by Pulse and Glow.
     */
    public static Pixels apply(String name, Pixels in, float t, float speed, int color) {
        if (!animated(name)) {
            return in;
        }
        Pixels out = in.copy();
        float s = t * speed;
        // Scales pixel coordinates to a 0..16 grid whatever the width: a 64-wide image gives texel
        // 4, so x=32 maps to u=8. The value never drops below 1.
        float texel = Math.max(1, in.w / 16f);
        int w = in.w;
        int h = in.h;
        // The glow shade is Colors.lerp of the opaque tint and white at 0.25, split into 0..1
        // floats.
        float[] glow = rgb(Colors.lerp(color | 0xFF000000, 0xFFFFFFFF, 0.25f));
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in.px[y * w + x];
                // Fully transparent pixels are skipped and stay as copied.
                if (c >>> 24 == 0) {
                    continue;
                }
                float r = ((c >> 16) & 255) / 255f;
                float g = ((c >> 8) & 255) / 255f;
                float b = (c & 255) / 255f;
                float u = x / texel;
                float v = y / texel;
                switch (name) {
                    case "Shimmer" -> {
                        // pos runs diagonally from 0 to 1. The band center sweeps from -0.4 to 1.4
                        // once per 1/0.45 time units, and a Gaussian of width 0.07 whitens by up
                        // to 0.8 at the center.
                        float pos = (u + (16f - v)) / 32f;
                        float center = frac(s * 0.45f) * 1.8f - 0.4f;
                        float k = (float) Math.exp(-sq((pos - center) / 0.07f)) * 0.8f;
                        r = mix(r, 1f, k);
                        g = mix(g, 1f, k);
                        b = mix(b, 1f, k);
                    }
                    case "Pulse" -> {
                        // k cycles between 0 and 1 every 1/0.7 time units, scaling brightness from
                        // 0.8 to 1.2 and adding up to 18% glow.
                        float k = 0.5f + 0.5f * (float) Math.sin(s * Math.PI * 1.4);
                        float m = 0.8f + 0.4f * k;
                        r = mix(r * m, glow[0], 0.18f * k);
                        g = mix(g * m, glow[1], 0.18f * k);
                        b = mix(b * m, glow[2], 0.18f * k);
                    }
                    case "Glow" -> {
                        float k = 0.5f + 0.5f * (float) Math.sin(s * Math.PI * 1.2);
                        // Pixels one texel from a transparent or out-of-bounds neighbor get 0.35
                        // to 0.85 glow; inner pixels get only 0.08 to 0.18.
                        float e = edge(in, x, y, (int) texel) ? (0.35f + 0.5f * k) : (0.08f + 0.1f * k);
                        r = mix(r, glow[0], e);
                        g = mix(g, glow[1], e);
                        b = mix(b, glow[2], e);
                    }
                    case "Rainbow" -> {
                        float[] hsv = Colors.toHsv(c);
                        // The hue drifts with time and diagonal position; saturation and value are
                        // floored at 0.6 and 0.35 so grey or dark pixels still show color.
                        float hue = frac(hsv[0] + s * 0.25f + ((u + v) / 32f) * 0.6f);
                        int rc = Colors.fromHsv(hue, Math.max(hsv[1], 0.6f), Math.max(hsv[2], 0.35f), 255);
                        r = ((rc >> 16) & 255) / 255f;
                        g = ((rc >> 8) & 255) / 255f;
                        b = (rc & 255) / 255f;
                    }
                    case "Sparkle" -> {
                        // Each grid cell gets a hashed phase offset, so cells flash out of step.
                        // Every new cycle re-rolls whether the cell lights up (hash below 0.09),
                        // and the flash follows sin² over the phase.
                        int cx = (int) u, cy = (int) v;
                        float phase = frac(s * 0.9f + hash(cx, cy, 7));
                        int cycle = (int) Math.floor(s * 0.9f + hash(cx, cy, 7));
                        if (hash(cx, cy, cycle) < 0.09f) {
                            float k = (float) Math.sin(phase * Math.PI);
                            k *= k;
                            r = mix(r, 1f, k);
                            g = mix(g, 1f, k);
                            b = mix(b, 1f, k);
                        }
                    }
                    case "Flame" -> {
                        // Noise scrolls with time along v and is smoothstepped between 0.42 and
                        // 0.85 into heat. Heat is full strength at the top (v=0) and 0.75 at v=16,
                        // blending up to 75% toward orange-yellow.
                        float n = (NOISE.fbm(u * 0.32f, v * 0.32f + s * 2.2f, s * 0.4f, 3) * 0.5f + 0.5f);
                        float heat = smooth(0.42f, 0.85f, n) * (0.75f + 0.25f * (1f - v / 16f));
                        float fr = 1f, fg = 0.35f + 0.6f * heat, fb = 0.08f + 0.3f * heat * heat;
                        r = mix(r, fr, heat * 0.75f);
                        g = mix(g, fg, heat * 0.75f);
                        b = mix(b, fb, heat * 0.75f);
                    }
                    case "Electric" -> {
                        // The cycle steps 12 times per time unit, so arcs jump rather than slide.
                        // Ridged noise above 0.86 marks an arc, a hash dims the whole cycle to 0.3
                        // about 40% of the time, and a 0 to 0.1 hum is always added.
                        int cycle = (int) Math.floor(s * 12f);
                        boolean arc = NOISE.ridged(u * 0.28f, v * 0.28f, cycle * 0.37f, 2) > 0.86f;
                        float flicker = hash(cycle, 3, 9) < 0.6f ? 1f : 0.3f;
                        float k = (arc ? 0.85f : 0f) * flicker + 0.10f * (0.5f + 0.5f * (float) Math.sin(s * 9f));
                        r = mix(r, 0.55f, k);
                        g = mix(g, 0.90f, k);
                        b = mix(b, 1f, k);
                    }
                    case "Frost" -> {
                        // Tints 30% to 55% toward pale blue, and per cycle (1.5 per time unit,
                        // offset per cell) a cell whose hash falls below 0.05 turns white.
                        float n = (NOISE.fbm(u * 0.25f + s * 0.15f, v * 0.25f, s * 0.1f, 3) * 0.5f + 0.5f);
                        float k = 0.30f + 0.25f * n;
                        r = mix(r, 0.78f, k);
                        g = mix(g, 0.92f, k);
                        b = mix(b, 1f, k);
                        int cycle = (int) Math.floor(s * 1.5f + hash((int) u, (int) v, 3));
                        if (hash((int) u, (int) v, cycle + 50) < 0.05f) {
                            r = g = b = 1f;
                        }
                    }
                    case "Void" -> {
                        // Darkens red and blue to 55% and green to 33%, then swirls toward purple
                        // where noise rises past 0.5.
                        float n = (NOISE.fbm(u * 0.2f + (float) Math.sin(s * 0.7f), v * 0.2f - s * 0.5f,
                                s * 0.2f, 3) * 0.5f + 0.5f);
                        float swirl = smooth(0.5f, 0.8f, n);
                        float dark = 0.55f;
                        r = mix(r * dark, 0.72f, swirl * 0.7f);
                        g = mix(g * dark * 0.6f, 0.30f, swirl * 0.7f);
                        b = mix(b * dark, 1f, swirl * 0.7f);
                    }
                }
                // The source pixel's alpha is kept, and each channel is rounded and clamped by
                // `to8`.
                out.px[y * w + x] = (c & 0xFF000000) | (to8(r) << 16) | (to8(g) << 8) | to8(b);
            }
        }
        return out;
    }

    /**
     * A pixel is on an edge when the pixel `reach` steps away in any of the four axis directions
     * is transparent or outside the image.
     */
    private static boolean edge(Pixels p, int x, int y, int reach) {
        return transparent(p, x + reach, y) || transparent(p, x - reach, y)
                || transparent(p, x, y + reach) || transparent(p, x, y - reach);
    }

    private static boolean transparent(Pixels p, int x, int y) {
        return x < 0 || y < 0 || x >= p.w || y >= p.h || p.px[y * p.w + x] >>> 24 == 0;
    }


    /**
     * Integer multiplies wrap on overflow; the low 24 bits divided by 2^24 give a value in [0, 1).
     */
    private static float hash(int x, int y, int z) {
        int h = x * 374761393 + y * 668265263 + z * 1274126177;
        h = (h ^ (h >>> 13)) * 1274126177;
        h = h ^ (h >>> 16);
        return (h & 0xFFFFFF) / 16777216f;
    }

    /**
     * One noise instance, built with 1337, is shared by every call.
     */
    private static final SkyboxArt.Noise NOISE = new SkyboxArt.Noise(1337);

    private static float[] rgb(int c) {
        return new float[]{((c >> 16) & 255) / 255f, ((c >> 8) & 255) / 255f, (c & 255) / 255f};
    }

    private static float mix(float a, float b, float t) {
        // t is clamped to [0, 1], so an over-range weight cannot overshoot either endpoint.
        return a + (b - a) * Math.max(0, Math.min(1, t));
    }

    private static float frac(float v) {
        return v - (float) Math.floor(v);
    }

    private static float sq(float v) {
        return v * v;
    }

    /**
     * Smoothstep: x halfway between e0 and e1 gives 0.5, and values outside the range give 0 or 1.
     */
    private static float smooth(float e0, float e1, float x) {
        float t = Math.max(0, Math.min(1, (x - e0) / (e1 - e0)));
        return t * t * (3 - 2 * t);
    }

    /**
     * Rounds and clamps to a byte: 1.2 becomes 255 and -0.1 becomes 0.
     */
    private static int to8(float c) {
        return Math.max(0, Math.min(255, Math.round(c * 255f)));
    }

    private Animations() {
    }
}
