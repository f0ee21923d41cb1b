/*
 * Draws a live preview of one effect design in a clipped box, using the current settings of the
 * named module. "hitfx" draws sprite frames from a 768×512 sheet, "playertrails" draws a wave of
 * glyphs or a ribbon, and any other module name falls through to the explosion preview. Time comes
 * from System.nanoTime unless the performance module's animation is "Off", in which case one fixed
 * moment is drawn. All shapes are built from CraftedGui line and dot calls and the private ellipse
 * and glyph helpers.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.combat.ImpactStyles;
import dev.daldebex.visuals.modules.explosion.ExplosionMath;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_10799;
import net.minecraft.class_332;

/** Shared vector previews for selectable effect designs and variants. */
final class EffectGalleryPreview {
    static void draw(class_332 g, String module, String design, int x, int y, int w, int h, boolean critical) {
        var s = VisualsByDaldebex.config().module(module);
        boolean moving = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        double time = moving ? System.nanoTime() / 1_000_000_000.0 : 1.2;
        // unit scales explosion radii to whichever of width or height is tighter; cy sits slightly
        // below the middle.
        double cx = x + w * .5, cy = y + h * .53, unit = Math.min(w / 3.6, h / 2.8);
        int color = s.color("color");
        // The clip is always removed in the finally block, including on the early return when t
        // passes 1.
        g.method_44379(x, y, x + w, y + h);
        try {
            if (module.equals("hitfx")) {
                double duration = s.number("duration");
                // Each cycle lasts duration + .12 s, so t runs just past 1 and leaves a short
                // blank gap. With duration .5, a phase of .55 s gives t = 1.1, so nothing is
                // drawn.
                double t = moving ? (time % (duration + .12)) / duration : .25;
                if (t > 1) return;
                int style = ImpactStyles.hit(design), frame = ImpactStyles.frame(t);
                // count 7 gives ceil(2.33) = 3 sprites; count 0 or negative still gives 1.
                int count = Math.clamp((int) Math.ceil(s.number("count") / 3), 1, 3);
                int tint = !s.flag("customColors") ? 0xffffffff : s.color(critical ? "criticalColor" : "color");
                // Drawn from the last index down, so sprite 0, the large central one, ends up on
                // top.
                for (int i = count - 1; i >= 0; i--) {
                    var p = critical ? ImpactStyles.criticalParticle(style, i, count, t)
                            : ImpactStyles.particle(style, i, count, t);
                    double size = Math.min(w, h) * (i == 0 ? .55 : .18) * (critical ? 1.1 : 1)
                            * (.8 + .2 * Math.sin(Math.PI * t));
                    var m = g.method_51448(); m.pushMatrix();
                    m.translate((float)(cx + p.x() * h * .32), (float)(cy - p.y() * h * .32));
                    m.rotate((float)((i == 0 ? 0 : Math.PI * 2 * i / count) + ImpactStyles.rotation(style, t) * (i == 0 ? 1 : 3)));
                    // The 128-pixel quad is drawn at -64,-64, so dividing by 128 makes it size
                    // pixels wide, centred on the translated point.
                    m.scale((float) size / 128, (float) size / 128);
                    // frame picks a 128-pixel cell from 6 columns: frame 8 reads u = 256, v = 128.
                    g.method_25293(class_10799.field_56883, ImpactStyles.texture(design), -64, -64, (frame % 6) * 128f, (frame / 6) * 128f, 128, 128, 128, 128, 768, 512,
                            Colors.alpha(tint, ImpactStyles.opacity(t) * s.number("opacity")));
                    m.popMatrix();
                }
            } else if (module.equals("playertrails")) {
                int primary = s.flag("customColors") ? color : switch (design) {
                    case "Hearts" -> 0xffff5294;
                    case "Stardust" -> 0xffbba0ff;
                    case "Embers" -> 0xffff7030;
                    case "Soul Mist" -> 0xff32dfc8;
                    default -> 0xff7b899e;
                };
                int secondary = s.flag("customColors") ? s.color("secondary") : 0xffe1e7ee;
                // Ribbon always uses 48 points; other designs use 18 × density, with a floor of 8
                // (density .3 gives 5, raised to 8).
                int count = design.equals("Ribbon") ? 48 : Math.max(8, (int)(18 * s.number("density")));
                double lastX = 0, lastY = 0;
                for (int index = 0; index < count; index++) {
                    // Because count is at least 8, count - 1 is never zero; t runs from 0 at the
                    // left end to 1 at the right.
                    double t = (double) index / (count - 1);
                    double phase = time * s.number("speed") - t * 4;
                    double px = x + w * .12 + t * w * .76;
                    // Points nearer the left end are lifted more by rise, and their alpha starts
                    // near .15.
                    double py = cy + Math.sin(phase) * h * .15 - (1 - t) * s.number("rise") * h * .1;
                    int tint = Colors.alpha(design.equals("Ribbon") && s.flag("rainbow")
                            ? Colors.rainbow(time * .1 - t * .6) : Colors.mix(secondary, primary, t), (.15 + .85 * t) * s.number("opacity"));
                    double size = Math.min(10, 2 + s.number("size") * 2);
                    if (design.equals("Ribbon")) {
                        // The ribbon joins each point to the previous one, so index 0 only records
                        // the start.
                        if (index > 0) CraftedGui.line(g, lastX, lastY, px, py, size, tint);
                    } else glyph(g, px, py, design.equals("Embers") ? 2 : size, design.equals("Hearts") ? 10 : design.equals("Stardust") ? 16 : 15, tint);
                    lastX = px; lastY = py;
                }
            } else {
                var preset = ExplosionMath.preset(design);
                // The explosion loops every lifetime + .65 s; when paused it shows 30% of
                // lifetime.
                double duration = s.number("lifetime"), age = moving ? time % (duration + .65) : duration * .3;
                double fade = ExplosionMath.fade(age, duration), r = ExplosionMath.radius(age, duration) * unit * .75 * preset.size();
                int tint = Colors.alpha(design.equals("Cyber") ? Colors.mix(color, 0xff68dfff, .65) : color, Math.min(1, fade * preset.energy()));
                if (s.flag("primary")) ellipse(g, cx, cy, r, r * .36, tint);
                if (s.flag("pressure")) ellipse(g, cx, cy, r * .7, r * .7, tint);
                // delay is in milliseconds; the second wave starts only once age passes it in
                // seconds.
                if (s.flag("secondaryWave") && age > s.number("delay") / 1000) {
                    double q = ExplosionMath.radius(age - s.number("delay") / 1000, duration) * unit * .55;
                    ellipse(g, cx, cy, q, q * .3, tint);
                }
                if (s.flag("column") && preset.column()) CraftedGui.glowLine(g, cx, cy, cx, cy - r * .95, 2, tint, .3);
                if (s.flag("sparks")) for (int i = 0; i < (int)(18 * preset.fragments()); i++) {
                    // A step of 2.399963 rad spreads the sparks evenly without lining up; dist
                    // cycles through .6, .8 and 1.0 of r.
                    double a = i * 2.399963, dist = r * (.6 + i % 3 * .2);
                    CraftedGui.line(g, cx + Math.cos(a) * dist * .75, cy + Math.sin(a) * dist * .75,
                            cx + Math.cos(a) * dist, cy + Math.sin(a) * dist, 1, tint);
                }
            }
        } finally { g.method_44380(); }
    }

    private static void ellipse(class_332 g, double x, double y, double rx, double ry, int color) {
        // 40 steps of π/20 close the full circle.
        for (int i = 0; i < 40; i++) {
            double a = i * Math.PI / 20, b = (i + 1) * Math.PI / 20;
            CraftedGui.line(g, x + Math.cos(a) * rx, y + Math.sin(a) * ry, x + Math.cos(b) * rx, y + Math.sin(b) * ry, 1, color);
        }
    }

    /**
     * Shape 10 traces a heart curve, 7 a circle, 14 a filled square, 8 a diagonal stroke and 15 a
     * soft dot. Any other code, such as 16, draws a four-sided diamond 0.7 r wide.
     */
    private static void glyph(class_332 g, double x, double y, double r, int shape, int color) {
        if (shape == 10) for (int i = 0; i < 24; i++) {
            double a = i * Math.PI / 12, b = (i + 1) * Math.PI / 12;
            // The classic heart parametric curve, divided by 16 so r sets its approximate size.
            CraftedGui.line(g, x + r * Math.pow(Math.sin(a), 3),
                    y - r * (13 * Math.cos(a) - 5 * Math.cos(2 * a) - 2 * Math.cos(3 * a) - Math.cos(4 * a)) / 16,
                    x + r * Math.pow(Math.sin(b), 3), y - r * (13 * Math.cos(b) - 5 * Math.cos(2 * b) - 2 * Math.cos(3 * b) - Math.cos(4 * b)) / 16, 1, color);
        } else if (shape == 7) ellipse(g, x, y, r, r, color);
        else if (shape == 14) g.method_25294((int)(x - r / 2), (int)(y - r / 2), (int)(x + r / 2 + 1), (int)(y + r / 2 + 1), color);
        else if (shape == 8) CraftedGui.line(g, x - r, y + r, x + r, y - r, 1, color);
        else if (shape == 15) CraftedGui.dot(g, x, y, r, color, .2);
        else for (int i = 0; i < 4; i++) {
            double a = i * Math.PI / 2, b = (i + 1) * Math.PI / 2;
            CraftedGui.line(g, x + Math.cos(a) * r * .7, y + Math.sin(a) * r, x + Math.cos(b) * r * .7, y + Math.sin(b) * r, 1, color);
        }
    }

    private EffectGalleryPreview() {}
}
