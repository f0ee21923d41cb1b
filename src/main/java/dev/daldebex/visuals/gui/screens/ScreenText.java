/*
 * Draws one string at (x, y) shrunk uniformly to fit a width but never enlarged. One variant
 * measures with a vanilla font and the other with Glass.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.gui.components.Glass;

import net.minecraft.class_327;
import net.minecraft.class_332;

final class ScreenText {
    static float scale(double measuredWidth, int availableWidth) {
        // Both widths are floored at 1 to avoid dividing by zero or a negative. Example: measured
        // 150 and available 100 give 0.667, while measured 80 gives 1.
        return (float) Math.min(1, Math.max(1, availableWidth) / Math.max(1, measuredWidth));
    }

    static void center(class_332 g, class_327 font, String text, int x, int y, int width, int color) {
        float scale = scale(font.method_1727(text), width);
        g.method_51448().pushMatrix();
        // Translating before scaling shrinks the text about (x, y). The finally block pops the
        // matrix even if drawing throws.
        try { g.method_51448().translate(x, y); g.method_51448().scale(scale, scale); g.method_25300(font, text, 0, 0, color); }
        finally { g.method_51448().popMatrix(); }
    }

    static void glassCenter(class_332 g, String text, int x, int y, int width, int color) {
        float scale = scale(Glass.textWidth(text), width);
        g.method_51448().pushMatrix();
        try { g.method_51448().translate(x, y); g.method_51448().scale(scale, scale); Glass.center(g, text, 0, 0, color); }
        finally { g.method_51448().popMatrix(); }
    }

    private ScreenText() {}
}
