/*
 * Computes one recoloured pixel: it keeps the source alpha, scales a fixed or rainbow colour by a
 * brightness taken from the source's luminance, and darkens diagonal bands on powder snow.
 */
package dev.daldebex.visuals.modules.world;

import java.awt.Color;

public final class BlockVisibilityPattern {
    public static int pixel(int source, double u, double v, boolean snow, boolean rainbow, int tint, double time) {
        int alpha = source >>> 24; double luminance = (((source>>16)&255)*.2126 + ((source>>8)&255)*.7152 + (source&255)*.0722) / 255.0;
        int color = rainbow ? Color.HSBtoRGB((float)((time*.12 + u*.18 + v*.12)%1.0), .85f, 1f) : tint;
        // A black source keeps 55% of the colour (65% on snow), and a white source keeps all of
        // it.
        double light = snow ? .65 + .35 * luminance : .55 + .45 * luminance;
        // Darker diagonal stripes on powder snow.
        if (snow && (((int)Math.floor((u+v)*8.0)) & 3) == 0) light *= .65;
        int red = (int)(((color>>16)&255) * light), green = (int)(((color>>8)&255) * light), blue = (int)((color&255)*light);
        return alpha << 24 | red << 16 | green << 8 | blue;
    }
    private BlockVisibilityPattern() {}
}
