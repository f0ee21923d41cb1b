/*
 * Draws a looping preview of the jump-circle landing effect inside a GUI rectangle, using the
 * "jumpcircles" settings and the "performance" animation switch. A progress value t chooses the
 * sprite-sheet frame, and LandingDesigns turns it into radius, lift, rotation and opacity. Each of
 * up to three layers pushes its own pose transform, draws the style's texture as one or more
 * vertical strips, then pops the transform so layers do not affect each other.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.motion.JumpCircles;
import dev.daldebex.visuals.modules.motion.LandingDesigns;

import net.minecraft.class_10799;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

final class JumpCirclePreview {
    static void draw(class_332 g, String style, int x, int y, int w, int h) {
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("jumpcircles");
        boolean animated = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        double duration = s.number("duration") / s.number("speed");
        double now = animated ? System.nanoTime() / 1_000_000_000.0 : 0;
        // The loop period is duration + 0.12 s, so t climbs a little past 1 before wrapping.
        // Example: duration 0.6 gives a 0.72 s period, and for the final 0.12 s t ≥ 1 and nothing
        // is drawn. With animation Off, t stays fixed at 0.3 and now at 0.
        double t = animated ? now % (duration + 0.12) / duration : 0.3;
        if (t >= 1) return;
        int frame = LandingDesigns.frame(t);
        int layers = Math.clamp(s.integer("layers"), 1, 3);
        float base = (float) Math.min(w * 0.83, h * 1.4), cx = x + w * 0.5f, cy = y + h * 0.58f;
        for (int l = 0; l < layers; l++) {
            float size = (float) (base * LandingDesigns.radius(t) * LandingDesigns.layerScale(l));
            Matrix3x2fStack m = g.method_51448();
            m.pushMatrix();
            m.translate(cx, cy - (float) (LandingDesigns.lift(l, t, s.number("depth")) * base * 0.35));
            // Transforms apply to vertices in reverse order: scale to size, rotate in the flat
            // plane, squash y by half into a ground ellipse, then move to the lifted centre.
            m.scale(1, 0.5f);
            m.rotate((float) LandingDesigns.rotation(style, l, t));
            m.scale(size / 192, size / 192);
            double alpha = LandingDesigns.opacity(t) * s.number("opacity") * LandingDesigns.layerOpacity(l);
            // Rainbow, or gradient without design colours, splits the 192-px cell into 12 strips
            // of 16 px, each tinted by col/11. Otherwise one strip is tinted at position 0.5. The
            // 1152×768 sheet holds 6×4 cells, so frame 8 reads from u=384, v=192.
            int strips = s.flag("rainbow") || !s.flag("designColors") && s.flag("gradient") ? 12 : 1, sw = 192 / strips;
            for (int col = 0; col < strips; col++) g.method_25293(class_10799.field_56883, LandingDesigns.texture(style), -96 + col * sw, -96, frame % 6 * 192 + col * sw, frame / 6 * 192, sw, 192, sw, 192, 1152, 768, JumpCircles.tint(s, strips == 1 ? 0.5 : (double) col / (strips - 1), now, alpha));
            m.popMatrix();
        }
    }

    private JumpCirclePreview() {}
}
