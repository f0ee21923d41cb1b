/*
 * Draws the "larp" preview: an item stack scaled 2.2× near the centre, up to 24 banknote sprites
 * placed by LarpDesigns.note, and, when the coins flag is set, six coins orbiting on an ellipse.
 * Time t is fixed at 2 when animation is Off; otherwise it is seconds times the speed setting.
 * Each sprite pushes and pops its own pose transform.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.larp.LarpDesigns;
import dev.daldebex.visuals.modules.larp.LarpEffects;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_10799;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_9334;

import org.joml.Matrix3x2fStack;

final class LarpPreview {
    /**
     * Built once when the class loads: an item stack with one component set to the identifier
     * visualbyaxolbtc:totem/money.
     */
    private static final class_1799 STACK = stack();

    private static class_1799 stack() { class_1799 s = new class_1799(class_1802.field_8600); s.method_57379(class_9334.field_54199, class_2960.method_60655("visualbyaxolbtc", "totem/money")); return s; }
    static void draw(class_332 g, String style, int x, int y, int w, int h) {
        // unit fits 2r+1 units across the width and 3.8 units down the height. Example: w=200,
        // h=114, r=2 gives min(40, 30) = 30 px.
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("larp"); double t = VisualsByDaldebex.config().module("performance").text("animation").equals("Off") ? 2 : System.nanoTime() / 1e9 * s.number("speed"), r = s.number("radius"); float unit = (float) Math.min(w / (2 * r + 1), h / 3.8); Matrix3x2fStack m = g.method_51448();
        // Banknote width follows |cos(spin)|, floored at 0.18, so a note looks as if it flips
        // without vanishing. z shifts it sideways by 0.2 per unit. The 64×32 texture is centred on
        // the origin and scaled to width×height.
        m.pushMatrix(); m.translate(x + w * .5f, y + h * .66f); m.scale(2.2f, 2.2f); g.method_51427(STACK, -8, -8); m.popMatrix(); for (int i = 0; i < Math.min(24, s.integer("amount")); i++) { LarpDesigns.Pose p = LarpDesigns.note(style, i, t, r); float px = x + w * .5f + (float) (p.x() + p.z() * .2) * unit, py = y + h * .93f - (float) p.y() * unit, width = (float) (.58 * s.number("size") * unit * Math.max(.18, Math.abs(Math.cos(p.spin())))), height = (float) (.29 * s.number("size") * unit); m.pushMatrix(); m.translate(px, py); m.rotate((float) (Math.sin(p.spin()) * .28)); m.scale(width / 64, height / 32); g.method_25291(class_10799.field_56883, LarpEffects.texture("banknote"), -32, -16, 0, 0, 64, 32, 64, 32, Colors.alpha(-1, p.alpha())); m.popMatrix(); }
        // The coins are spaced π/3 apart on an ellipse of 0.27w by 0.16h and advance 0.8 rad per
        // time unit. Their horizontal scale |cos(2t+i)|, floored at 0.2, makes them look like they
        // spin.
        if (s.flag("coins")) for (int i = 0; i < 6; i++) { double a = t * .8 + i * Math.PI / 3; float size = (float) (12 * s.number("size")); m.pushMatrix(); m.translate(x + w * .5f + (float) Math.cos(a) * w * .27f, y + h * .63f + (float) Math.sin(a) * h * .16f); m.scale(size / 24 * (float) Math.max(.2, Math.abs(Math.cos(t * 2 + i))), size / 24); g.method_25290(class_10799.field_56883, LarpEffects.texture("coin"), -12, -12, 0, 0, 24, 24, 24, 24); m.popMatrix(); }
    }
    private LarpPreview() {}
}
