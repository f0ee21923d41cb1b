/*
 * Draws the crosshair module's design using settings from the config's "crosshair" module. render
 * rebuilds the design only when one of its inputs changes, then draw renders it under scale and
 * rotation, with an optional one-cell outline behind it. The design and the outline mask are both
 * cached in static fields between calls.
 */
package dev.daldebex.visuals.modules.crosshair;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_332;

public final class CustomCrosshair {
    public static String design(VisualConfig.ModuleState s) {
        // The Custom preset uses the stored pixels string cleaned by normalize, and every other
        // preset is generated from length, gap, thickness and dot.
        return s.text("preset").equals("Custom") ? CrosshairDesign.normalize(s.text("pixels")) : CrosshairDesign.preset(
                s.text("preset"), s.integer("length"), s.integer("gap"), s.integer("thickness"), s.flag("dot"));
    }

    private static String key = "", cached;
    private static String outlineSource = "", outlineMask = "";
    public static long renderedFrames;

    public static void render(class_332 graphics) {
        VisualConfig.ModuleState state = VisualsByDaldebex.config().module("crosshair");
        // The key joins every setting that design reads, so cached is rebuilt only when one of
        // them changes.
        String next = state.text("preset") + ":" + state.text("length") + ":" + state.text("gap") + ":" + state.text("thickness") + ":" + state.flag("dot") + ":" + state.text("pixels");
        if (!next.equals(key)) cached = design(state);
        key = next;
        draw(graphics, cached, graphics.method_51421() / 2f, graphics.method_51443() / 2f, state);
        renderedFrames++;
    }

    public static void draw(class_332 graphics, String pixels, float x, float y, VisualConfig.ModuleState state) {
        graphics.method_51448().pushMatrix();
        graphics.method_51448().translate(x, y);
        float scale = (float) state.number("scale");
        graphics.method_51448().scale(scale, scale);
        graphics.method_51448().rotate((float) Math.toRadians(state.number("rotation")));
        // Shifting by half of 31 puts the grid's middle at the origin, so scale and rotation pivot
        // on the crosshair centre.
        graphics.method_51448().translate(-15.5f, -15.5f);
        double alpha = state.number("opacity");
        if (state.flag("outline")) {
            int color = Colors.alpha(state.color("outlineColor"), alpha);
            // The mask is rebuilt only when the design differs from the one it was last built
            // from.
            if (!pixels.equals(outlineSource)) {
                // Dilate every set pixel by one cell into a 33x33 mask that is offset by one
                char[] mask = "0".repeat(33 * 33).toCharArray();
                for (int py = 0; py < CrosshairDesign.SIZE; py++)
                    for (int px = 0; px < CrosshairDesign.SIZE; px++) {
                        if (pixels.charAt(py * CrosshairDesign.SIZE + px) == '0') continue;
                        for (int dy = 0; dy < 3; dy++)
                            for (int dx = 0; dx < 3; dx++) mask[(py + dy) * 33 + px + dx] = '1';
                    }
                outlineSource = pixels;
                outlineMask = new String(mask);
            }
            // Fill horizontal runs of equal cells with one rectangle each
            for (int py = 0; py < 33; py++) for (int px = 0; px < 33;) {
                int end = px + 1; char ink = outlineMask.charAt(py * 33 + px);
                while (end < 33 && outlineMask.charAt(py * 33 + end) == ink) end++;
                // Mask cell (px, py) is drawn at (px - 1, py - 1), so a design cell at (3, 3)
                // fills mask cells 3..5, which cover grid cells 2..4: its own cell plus a one-cell
                // ring.
                if (ink == '1') graphics.method_25294(px - 1, py - 1, end - 1, py, color); px = end;
            }
        }
        // Design cells are drawn after the outline, so the outline shows only around them; a row
        // such as 0011100 becomes one rectangle from x 2 to 5, and runs of '2' use the secondary
        // colour.
        for (int py = 0; py < CrosshairDesign.SIZE; py++) for (int px = 0; px < CrosshairDesign.SIZE;) {
            char ink = pixels.charAt(py * CrosshairDesign.SIZE + px); int end = px + 1;
            while (end < CrosshairDesign.SIZE && pixels.charAt(py * CrosshairDesign.SIZE + end) == ink) end++;
            if (ink != '0') graphics.method_25294(px, py, end, py + 1, Colors.alpha(state.color(ink == '2' ? "secondary" : "color"), alpha));
            px = end;
        }
        graphics.method_51448().popMatrix();
    }

    private CustomCrosshair() {}
}
