/*
 * Pure functions that turn a (u, v, time) sample into a packed ARGB pixel: pixel for block flames,
 * playerPixel for five rising tongues, and average for building mip levels. Colour blends from the
 * edge to the core colour by a computed heat, then scales by intensity.
 */
package dev.daldebex.visuals.modules.fire;

public final class FirePlusPattern {
    public static int pixel(double u, double v, double time, int style, int low, int high, double intensity) {
        // h is height from the bottom, since callers pass v growing downward.
        double h = 1.0 - v;
        double motion = time;
        double x = u * 6.2831853;
        double warp = Math.sin(x * 2.0 - motion * 1.6 - h * 5.0) * 0.17 + Math.sin(x * 5.0 + motion * 2.3 - h * 9.0) * 0.09;
        double body = 0.5 + 0.5 * Math.sin(x * 3.0 + warp * 4.0 - motion * 1.7 - h * 4.0);
        double edge = 0.40 + 0.38 * body + 0.13 * Math.sin(x * 7.0 + motion * 2.1);
        if (style == 1) {
            edge = 0.48 + 0.30 * Math.sin(x * 2.0 + motion * 0.9 + h * 2.0) + 0.13 * Math.sin(x * 5.0 - motion * 1.3);
        }
        if (style == 2) {
            edge = 0.50 + 0.30 * Math.sin(x * 4.0 - motion * 2.6 + h * 4.0) + 0.12 * Math.sin(x * 9.0 + motion * 3.0);
        }
        // Alpha ramps from 0 to 1 over one eighth below the wavy edge; edge 0.6 at h 0.5 gives
        // 0.8.
        double gradient = (edge - h) * 8.0;
        double alpha = Math.max(0.0, Math.min(1.0, gradient));

        // Eleven columns each carry one spark whose height rises with time and wraps, at a
        // column-specific x; sparks show only in the upper half.
        double sparkY = fract(motion * 0.29 + Math.floor(u * 11.0) * 0.618);
        double sparkX = fract(Math.sin(Math.floor(u * 11.0) * 19.3) * 451.7);
        if (h > 0.50 && Math.abs(fract(u * 11.0) - sparkX) < 0.10 && Math.abs(h - sparkY) < 0.018) {
            alpha = Math.max(alpha, 0.85);
        }

        double heat = Math.max(0.0, Math.min(1.0, (1.0 - h) * 0.63 + Math.max(0.0, gradient) * 0.065 + 0.17 * Math.sin(x * 4.0 - motion * 2.0 + h * 9.0) + 0.08 * Math.sin(x * 7.0 + motion * 2.7 - h * 12.0)));
        // The exponent pulls mid heats toward the edge colour; 0.5 becomes about 0.39.
        heat = Math.pow(heat, 1.35);
        int r = channel(low, high, 16, heat, intensity);
        int g = channel(low, high, 8, heat, intensity);
        int b = channel(low, high, 0, heat, intensity);
        return (int) Math.round(alpha * 255.0) << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Each of the five tongues, centred at 0.1 to 0.9, has its own swaying top; above it the
     * tongue adds nothing. Density and heat keep the strongest tongue at each pixel.
     */
    public static int playerPixel(double u, double v, double time, int style, int low, int high, double intensity) {
        double h = 1.0 - v;
        double motion = time * switch (style) { case 1 -> 0.72; case 2 -> 1.25; default -> 1.0; };
        double density = 0.0;
        double heat = 0.0;
        for (int i = 0; i < 5; i++) {
            double offset = i * 2.399;
            double maxHeight = 0.57 + 0.17 * Math.sin(motion * 1.25 + offset) + 0.10 * Math.cos(offset * 2.0);
            double yy = h / maxHeight;
            if (yy >= 1.0) {
                continue;
            }
            double center = 0.10 + i * 0.20 + (0.035 * Math.sin(motion * 1.7 + offset - h * 5.0) + 0.04 * Math.sin(h * 5.0 - motion * 1.1 + offset)) * h;
            double width = (0.095 + 0.025 * Math.sin(offset + 1.0)) * Math.pow(1.0 - yy, 0.65) + 0.008;
            double d = Math.abs(u - center) / width;
            double mass = Math.max(0.0, Math.min(1.0, (1.0 - d) * 3.0)) * Math.min(1.0, (1.0 - yy) * 9.0);
            double pulse = 0.70 + 0.30 * Math.sin(h * 13.0 - motion * 3.0 + offset);
            density = Math.max(density, mass);
            heat = Math.max(heat, mass * (0.25 + 0.6 * (1.0 - yy)) * pulse);
        }
        // Alpha fades within 1/18 of either side, so u 0.02 keeps 36 percent.
        double side = Math.min(1.0, Math.min(u, 1.0 - u) * 18.0);
        int a = (int) Math.round(255.0 * density * Math.max(0.0, side));
        return a << 24 | channel(low, high, 16, heat, intensity) << 16 | channel(low, high, 8, heat, intensity) << 8 | channel(low, high, 0, heat, intensity);
    }

    /**
     * Blends one byte linearly and clamps after scaling; 0xED and 0xFF at heat 0.5 give 246, and
     * intensity 1.5 saturates it to 255.
     */
    private static int channel(int low, int high, int shift, double heat, double intensity) {
        return (int) Math.max(0.0, Math.min(255.0, ((low >> shift & 255) * (1.0 - heat) + (high >> shift & 255) * heat) * intensity));
    }

    private static double fract(double value) {
        return value - Math.floor(value);
    }

    /**
     * Weights colour by alpha so transparent texels do not darken the result; alphas 255, 255, 0,
     * 0 give alpha 128 and the mean of the two opaque colours. Four transparent inputs return 0.
     */
    public static int average(int a, int b, int c, int d) {
        int alphaA = a >>> 24;
        int alphaB = b >>> 24;
        int alphaC = c >>> 24;
        int alphaD = d >>> 24;
        int weight = alphaA + alphaB + alphaC + alphaD;
        if (weight == 0) {
            return 0;
        }
        int result = ((weight + 2) / 4) << 24;
        for (int shift = 0; shift <= 16; shift += 8) {
            result |= ((a >> shift & 255) * alphaA + (b >> shift & 255) * alphaB + (c >> shift & 255) * alphaC + (d >> shift & 255) * alphaD) / weight << shift;
        }
        return result;
    }

    private FirePlusPattern() {}
}
