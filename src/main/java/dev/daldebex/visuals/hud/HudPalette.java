/*
 * Derives HUD colours and can adjust them for contrast. With protect, both gradient ends are
 * darkened until their relative luminance is at most 0.055. Text, highlight and the muted shade
 * are then lightened to a 4.5 contrast ratio against the brighter of the two ends mixed with white
 * at MIN_OPACITY. The last inputs and result are kept in static fields, so repeated identical
 * calls return the same instance.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.util.Colors;

/** Resolves HUD tokens against the final matte surface they actually sit on. */
public record HudPalette(int start, int end, int text, int highlight, int muted) {
    public static final double MIN_OPACITY = 0.9;
    private static int lastStart, lastEnd, lastText, lastHighlight; private static boolean lastProtect; private static HudPalette cached;

    public static HudPalette resolve(int start, int end, int text, int highlight, boolean protect) {
        // The cached check covers the first call, where the stored inputs are still zero.
        if (cached != null && start == lastStart && end == lastEnd && text == lastText && highlight == lastHighlight && protect == lastProtect) return cached;
        lastStart = start; lastEnd = end; lastText = text; lastHighlight = highlight; lastProtect = protect;
        if (protect) {
            start = surface(start); end = surface(end);
            int worst = Colors.mix(0xFFFFFFFF, start, MIN_OPACITY), best = Colors.mix(0xFFFFFFFF, end, MIN_OPACITY);
            text = readable(text, worst, best); highlight = readable(highlight, worst, best);
            return cached = new HudPalette(start, end, text, highlight, readable(Colors.mix(text, start, 0.22), worst, best));
        }
        return cached = new HudPalette(start, end, text, highlight, Colors.mix(text, start, 0.22));
    }

    private static int surface(int color) {
        // Colours already at or below 0.055 are returned as they are. Otherwise ten halving steps
        // narrow the mix weight to about 1/1024. high only takes weights that passed the test, so
        // the result stays on the dark side of the threshold unless no tested weight passed.
        double luminance = luminance(color); if (luminance <= 0.055) return color;
        double low = 0.0, high = 1.0; for (int i = 0; i < 10; i++) { double middle = (low + high) * 0.5; if (luminance(Colors.mix(color, 0xFF10131B, middle)) > 0.055) low = middle; else high = middle; }
        return Colors.mix(color, 0xFF10131B, high);
    }

    private static int readable(int color, int worstSurface, int bestSurface) {
        // A 4.5 contrast ratio needs luminance 4.5 × (surface + 0.05) − 0.05. For a surface at 0.2
        // the target is 1.075, beyond white, so no step passes, high stays 1.0 and the full-weight
        // mix is returned.
        double ratio = 4.5, target = ratio * (Math.max(luminance(worstSurface), luminance(bestSurface)) + 0.05) - 0.05;
        if (luminance(color) >= target) return color; double low = 0.0, high = 1.0;
        for (int i = 0; i < 10; i++) { double middle = (low + high) * 0.5; if (luminance(Colors.mix(color, 0xFFFFFFFF, middle)) < target) low = middle; else high = middle; }
        return Colors.mix(color, 0xFFFFFFFF, high);
    }

    public static double luminance(int color) {
        return 0.2126 * linear((color >> 16) & 255) + 0.7152 * linear((color >> 8) & 255) + 0.0722 * linear(color & 255);
    }

    /**
     * Standard sRGB decoding from an 8-bit channel to linear light.
     */
    private static double linear(int channel) { double value = channel / 255.0; return value <= 0.04045 ? value / 12.92 : Math.pow((value + 0.055) / 1.055, 2.4); }
}
