/*
 * Draws 64×64 cells of the CraftedSprites atlas, a 1536×512 texture of 24 columns by 8 rows,
 * stretched to any size and centred on a point. Line and dot shapes are built on top of that
 * sprite call. Each call pushes and pops the pose stack, so its translation, rotation and scale
 * never carry over to the next drawing.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.rendering.CraftedSprites;

import net.minecraft.class_10799;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

/** Stateless fixed-resolution sprite renderer shared by editor surfaces. */
final class CraftedGui {
    private CraftedGui() {
    }

    /**
     * The cell is drawn from -32,-32 inside a 64-unit box scaled by w/64 and h/64, which centres
     * it on (x, y). The row wraps through floorMod, so -1 selects row 7; the column is used
     * unwrapped. Zero or negative sizes draw nothing.
     */
    static void sprite(class_332 g, double x, double y, double w, double h, int column,
                       int atlasRow, int tint) {
        if (w <= 0 || h <= 0) {
            return;
        }
        Matrix3x2fStack pose = g.method_51448();
        pose.pushMatrix();
        pose.translate((float) x, (float) y);
        pose.scale((float) w / 64f, (float) h / 64f);
        g.method_25293(class_10799.field_56883, CraftedSprites.ATLAS,
                -32, -32, column * 64, Math.floorMod(atlasRow, 8) * 64, 64, 64, 64, 64,
                1536, 512, tint);
        pose.popMatrix();
    }

    static void line(class_332 g, double x1, double y1, double x2, double y2,
                     double width, int tint) {
        double length = Math.hypot(x2 - x1, y2 - y1);
        // Segments shorter than 0.001 and widths of zero or less are skipped.
        if (length < 0.001 || width <= 0) {
            return;
        }
        Matrix3x2fStack pose = g.method_51448();
        pose.pushMatrix();
        // The pose moves to the midpoint and rotates by the segment angle minus 90°, so the
        // sprite's vertical axis follows the segment. For a horizontal segment the rotation is
        // -90°. Cell 10 is then stretched to twice the width across and the full length along.
        pose.translate((float) ((x1 + x2) * 0.5), (float) ((y1 + y2) * 0.5));
        pose.rotate((float) (Math.atan2(y2 - y1, x2 - x1) - Math.PI / 2));
        sprite(g, 0, 0, width * 2d, length, 10, 0, tint);
        pose.popMatrix();
    }

    static void glowLine(class_332 g, double x1, double y1, double x2, double y2,
                         double width, int tint, double alpha) {
        line(g, x1, y1, x2, y2, width, tint);
    }

    static void dot(class_332 g, double x, double y, double radius, int tint, double alpha) {
        // The dot uses cell 5 with a diameter of 2 × radius, centred on (x, y).
        sprite(g, x, y, radius * 2d, radius * 2d, 5, 0, tint);
    }
}
