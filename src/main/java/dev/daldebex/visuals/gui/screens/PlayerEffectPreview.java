/*
 * Draws the "playerfx" preview: a translucent grey figure, then PvpStyle.count(style) particles,
 * each placed, rotated, scaled and animated from a sheet of 6×4 cells, each 128 px, on a 768×512
 * texture. When the box is wider than 140 px, the figure moves to 64% across and a large sprite is
 * drawn at 22%.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.rendering.particles.PvpStyle;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_10799;
import net.minecraft.class_332;

import org.joml.Matrix3x2fStack;

final class PlayerEffectPreview {
    static void draw(class_332 g, String style, int x, int y, int w, int h) {
        // Time is frozen at 2 when animation is Off.
        double t = VisualsByDaldebex.config().module("performance").text("animation").equals("Off") ? 2 : System.nanoTime() / 1e9;
        double unit = Math.min(h / 2.6, w / 3.4), cx = x + w * (w > 140 ? .64 : .5), feet = y + h * .91;
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("playerfx");
        // A tint of -1 has all bits set and is used when custom colours are off.
        int tint = settings.flag("customColors") ? settings.color("color") : -1;
        // The sprite is 0.7h square and reads from frame f's cell. Example: f=7 gives u=128,
        // v=128.
        if (w > 140) { int f = PvpStyle.frame(t, 0), size = (int)(h * .7); g.method_25293(class_10799.field_56883, PvpStyle.texture(style), (int)(x + w * .22 - size * .5), (int)(y + (h - size) * .5), f % 6 * 128, f / 6 * 128, size, size, 128, 128, 768, 512, tint); }
        // The body is drawn before any particle, so every particle lands on top of it whatever its
        // z.
        int body = 0x667c8794; g.method_25294((int)(cx - unit * .15), (int)(feet - unit * 1.8), (int)(cx + unit * .15), (int)(feet - unit * 1.5), body); g.method_25294((int)(cx - unit * .27), (int)(feet - unit * 1.46), (int)(cx + unit * .27), (int)(feet - unit * .8), body); g.method_25294((int)(cx - unit * .18), (int)(feet - unit * .8), (int)(cx - unit * .025), (int)feet, body); g.method_25294((int)(cx + unit * .025), (int)(feet - unit * .8), (int)(cx + unit * .18), (int)feet, body);
        // Size·unit is floored at 10 px and divided by the 128-px cell. Each unit of z moves the
        // particle 0.18 unit down.
        for (int i = 0; i < PvpStyle.count(style); i++) { PvpStyle.Point p = PvpStyle.point(style, t, i); int frame = PvpStyle.frame(t, i); float scale = (float)Math.max(10, PvpStyle.size(style, t, i) * unit) / 128; Matrix3x2fStack m = g.method_51448(); m.pushMatrix(); m.translate((float)(cx + p.x() * unit), (float)(feet - p.y() * unit + p.z() * unit * .18)); m.rotate((float)PvpStyle.angle(style, t, i)); m.scale(scale, scale); g.method_25293(class_10799.field_56883, PvpStyle.texture(style), -64, -64, frame % 6 * 128, frame / 6 * 128, 128, 128, 128, 128, 768, 512, Colors.alpha(tint, PvpStyle.opacity(style, t, i))); m.popMatrix(); }
    }
    private PlayerEffectPreview() {}
}
