/*
 * Splits and packs ARGB ints, and builds blends, shades and HSV conversions on top of lerp and
 * argb. argb clamps every channel, so its results are valid even when the arithmetic overshoots;
 * withAlpha packs without clamping.
 */
package dev.daldebex.visuals.imported.util;

/**
 * Colour arithmetic on packed ARGB ints (0xAARRGGBB) for the imported texture art.
 */
public final class Colors {
    /**
     * The unsigned shift keeps alpha at 0..255; a signed shift would give negative values for
     * alpha 128 and above.
     */
    public static int a(int c) { return c >>> 24; }

    public static int r(int c) { return (c >> 16) & 255; }

    public static int g(int c) { return (c >> 8) & 255; }

    public static int b(int c) { return c & 255; }

    /** Packs four channels, each clamped to 0..255 first, since callers may overshoot. */
    public static int argb(int a, int r, int g, int b) {
        return clamp(a) << 24 | clamp(r) << 16 | clamp(g) << 8 | clamp(b);
    }

    public static int withAlpha(int c, int alpha) {
        // alpha must already be in 0..255, since it is shifted in without clamping.
        return alpha << 24 | (c & 0xFFFFFF);
    }

    /** Per channel, alpha included; t is clamped to 0..1. */
    public static int lerp(int from, int to, float t) {
        // Example: from 0xFF000000 to 0xFFFFFFFF at t 0.5 gives 0xFF808080, since each channel
        // rounds 127.5 up to 128.
        t = Math.max(0f, Math.min(1f, t));
        return argb(mix(a(from), a(to), t), mix(r(from), r(to), t), mix(g(from), g(to), t), mix(b(from), b(to), t));
    }

    /**
     * Positive amounts move the colour toward white by that fraction, negative ones toward black.
     * Alpha is kept.
     */
    public static int shade(int c, float amount) {
        int target = amount >= 0 ? 0xFFFFFF : 0;
        // The target's alpha is 0, so lerp would fade alpha as well; withAlpha puts the original
        // alpha back.
        return withAlpha(lerp(c, target, Math.abs(amount)), a(c));
    }

    /** Rec. 709 luminance of the RGB channels, 0..1; alpha is ignored. */
    public static float luminance(int c) {
        return (0.2126f * r(c) + 0.7152f * g(c) + 0.0722f * b(c)) / 255f;
    }

    /** {hue in turns 0..1, saturation 0..1, value 0..1}; alpha is ignored. */
    public static float[] toHsv(int c) {
        float r = r(c) / 255f, g = g(c) / 255f, b = b(c) / 255f;
        float max = Math.max(r, Math.max(g, b)), delta = max - Math.min(r, Math.min(g, b));
        float hue = 0f;
        if (delta > 0f) {
            // Before the divide, hue is counted in sixths: a red maximum gives −1..1, green 1..3
            // and blue 3..5. A negative result wraps by adding one turn.
            if (max == r) hue = (g - b) / delta;
            else if (max == g) hue = 2f + (b - r) / delta;
            else hue = 4f + (r - g) / delta;
            hue /= 6f;
            if (hue < 0f) hue += 1f;
        }
        // Black has max 0, so its saturation is 0 rather than 0/0.
        return new float[]{hue, max == 0f ? 0f : delta / max, max};
    }

    /** The hue wraps, so any number of turns (negative too) is accepted. */
    public static int fromHsv(float h, float s, float v, int alpha) {
        float hue = (h - (float) Math.floor(h)) * 6f;
        // % 6 keeps a hue that rounds up to exactly 6 in sector 0. Example: h 0.5 gives hue 3,
        // sector 3 and f 0, so g = q = v and b = v, which is cyan at full saturation.
        int sector = (int) hue % 6;
        float f = hue - (int) hue;
        float p = v * (1f - s), q = v * (1f - s * f), t = v * (1f - s * (1f - f));
        float r, g, b;
        switch (sector) {
            case 0 -> { r = v; g = t; b = p; }
            case 1 -> { r = q; g = v; b = p; }
            case 2 -> { r = p; g = v; b = t; }
            case 3 -> { r = p; g = q; b = v; }
            case 4 -> { r = t; g = p; b = v; }
            default -> { r = v; g = p; b = q; }
        }
        return argb(alpha, Math.round(r * 255f), Math.round(g * 255f), Math.round(b * 255f));
    }

    private static int mix(int from, int to, float t) {
        return Math.round(from + (to - from) * t);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private Colors() {}
}
