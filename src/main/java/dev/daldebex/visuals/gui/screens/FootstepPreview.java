/*
 * Draws four footprints stepping diagonally up the box using the "footsteps" module settings, each
 * one offset in time so they fade at different moments. Imported styles draw a whole 32×32 texture
 * per foot. Built-in styles pick an animation frame from a 768×512 sheet.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.motion.FootstepDesigns;
import dev.daldebex.visuals.modules.motion.Footsteps;

import net.minecraft.class_10799;
import net.minecraft.class_332;

final class FootstepPreview {
    static void draw(class_332 g, String style, int x, int y, int w, int h) {
        var s = VisualsByDaldebex.config().module("footsteps");
        boolean animated = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        double duration = s.number("duration"), now = animated ? System.nanoTime() / 1_000_000_000.0 : duration * .4;
        float size = Math.min(w * .24f, h * .42f);
        for (int i = 0; i < 4; i++) {
            // Each print is 22% of duration ahead of the previous one in the cycle.
            double age = (now + i * duration * .22) % duration;
            int frame = FootstepDesigns.frame(age, s.number("speed"));
            // Even prints shift left and odd prints right, alternating the feet.
            float px = x + w * (.27f + i * .15f) + (i % 2 == 0 ? -size * .15f : size * .15f);
            float py = y + h * (.76f - i * .17f);
            var m = g.method_51448(); m.pushMatrix();
            m.translate(px, py); m.rotate(.4f); m.scale(size / 128, size / 128);
            // For even prints on the built-in sheet, u moves one cell right and the width is -128,
            // so the same frame is read right to left.
            if (FootstepDesigns.isImported(style))
                g.method_25293(class_10799.field_56883, FootstepDesigns.texture(style, i % 2 == 0), -64, -64, 0, 0, 128, 128, 32, 32, 32, 32,
                        Footsteps.tint(s, FootstepDesigns.opacity(age / duration)));
            else g.method_25293(class_10799.field_56883, FootstepDesigns.texture(style), -64, -64,
                    (frame % 6 + (i % 2 == 0 ? 1 : 0)) * 128, (frame / 6) * 128, 128, 128, i % 2 == 0 ? -128 : 128, 128, 768, 512,
                    Footsteps.tint(s, FootstepDesigns.opacity(age / duration)));
            m.popMatrix();
        }
    }

    private FootstepPreview() {}
}
