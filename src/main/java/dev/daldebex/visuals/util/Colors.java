/*
 * Packs, blends, parses and generates ARGB colors as 32-bit ints.
 */
package dev.daldebex.visuals.util;

import java.awt.Color;

public final class Colors {
    public static int alpha(int color, double alpha) {
        // Alpha is clamped to 0–1 and truncated, so 0.5 gives 127.
        int a = (int) (Math.max(0, Math.min(1, alpha)) * 255);
        return (a << 24) | (color & 0x00ffffff);
    }

    public static int mix(int a, int b, double t) {
        t = Math.max(0, Math.min(1, t));
        int r = (int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t);
        int g = (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t);
        int c = (int) ((a & 255) * (1 - t) + (b & 255) * t);
        // Input alpha is ignored and the blend is always opaque.
        return 0xff000000 | (r << 16) | (g << 8) | c;
    }

    public static int parse(String hex) {
        // Any failure gives the fixed fallback color, including null or an eight-digit value above
        // the int range.
        try { return 0xff000000 | Integer.parseInt(hex.replace("#", ""), 16); }
        catch (Exception ignored) { return 0xffb88cff; }
    }

    public static int rainbow(double time) {
        float hue = (float) (time - Math.floor(time));
        return Color.HSBtoRGB(hue, .5f, 1f) | 0xff000000;
    }

    private Colors() {}
}
