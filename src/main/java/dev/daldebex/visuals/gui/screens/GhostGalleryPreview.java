/*
 * Previews a ghost or kill-animation style in a clipped box using the given module's settings. It
 * derives a progress t, an animation-scaled age a, a fade envelope and a vertical offset, then
 * passes them to GhostSkinPreview.draw. Around that figure it adds ground rings, chains, glow
 * motes or fragments depending on the style. The burial look applies only to "killanimations"
 * styles other than "Prismatic Burst" and "Afterglow".
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_332;

final class GhostGalleryPreview {
    /**
     * Clamped smoothstep: 0 below 0, 1 above 1, eased in between.
     */
    private static double smooth(double t) { t = Math.clamp(t, 0, 1); return t * t * (3 - 2 * t); }

    static void draw(class_332 g, String module, String style, int x, int y, int w, int h) {
        var s = VisualsByDaldebex.config().module(module);
        boolean animated = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        // The .1 floor keeps a zero animation speed from dividing by zero.
        double duration = s.number("duration") / Math.max(.1, s.number("animation"));
        // Animated age sweeps 12% to 88% of duration over each duration + 1 s cycle: with duration
        // 2, a 1.5 s phase gives age 1.0.
        double age = animated ? duration * (.12 + .76 * (System.nanoTime() / 1e9 % (duration + 1) / (duration + 1))) : duration * .3;
        double t = Math.min(1, age / duration), a = age * s.number("animation");
        // Fades in over the first 6% of t and out after 55%; the fade setting is an exponent that
        // sharpens the fall-off.
        double fade = Math.pow(1 - smooth((t - .55) / .45), s.number("fade")) * smooth(t / .06);
        boolean afterglow = style.equals("Afterglow");
        // Afterglow swaps any pure-white colour (alpha ignored) for a fixed tint; Clean Ascension
        // always uses its own fixed colour.
        int base = afterglow && (s.color("color") & 0x00ffffff) == 0x00ffffff ? 0xffd994ff : style.equals("Clean Ascension") ? 0xfff1f8ff : s.color("color");
        int tint = Colors.alpha(base, s.number("opacity") * fade);
        double u = Math.min(w / 3.2, h / 2.7) * Math.min(1.3, s.number("scale")), cx = x + w * .5, feet = y + h * .87;
        boolean kill = module.equals("killanimations"), burial = kill && !style.equals("Prismatic Burst") && !afterglow;
        boolean soul = style.equals("Soul") || style.equals("Clean Ascension");
        // Burial sinks by 2.15 units while t goes from .24 to .86.
        double vertical = burial ? -2.15 * smooth((t - .24) / .62)
                : soul ? a * s.number("rise") : style.equals("Ash") ? -t * t * s.number("fall") : 0;
        g.method_44379(x, y, x + w, y + h);
        try {
            if (burial) {
                // The ground ring grows over the first sixth of t and shrinks over the last sixth.
                double ground = u * .9 * Math.min(1, t * 6) * Math.min(1, (1 - t) * 6);
                ring(g, cx, feet, ground, ground * .25, Colors.alpha(base, fade * .6));
                for (int i = 0; i < 8; i++) {
                    double angle = i * Math.PI / 4;
                    CraftedGui.line(g, cx + Math.cos(angle) * ground * .6, feet + Math.sin(angle) * ground * .15,
                            cx + Math.cos(angle) * ground * 1.4, feet + Math.sin(angle) * ground * .35, 1, tint);
                }
            }
            GhostSkinPreview.draw(g, style, t, a, vertical, s, x, y, w, h);
            if (style.equals("Chain Burial")) for (int side = -1; side <= 1; side += 2)
                for (int i = 0; i < 16; i++) {
                    // Chain links follow the same sinking curve, and links at or below feet are
                    // skipped.
                    double yy = feet - u * (i * .14 - 2.15 * smooth((t - .24) / .62));
                    if (yy < feet) ring(g, cx + side * u * .38, yy, u * .085, u * .11, Colors.alpha(0xffc7d5e8, fade));
                }
            if (afterglow) for (int i = 0; i < 24; i++) {
                // Each mote starts up to .27 into t and finishes at .8, so life runs 0 to 1 over
                // that window.
                double start = i % 7 * .045, life = (t - start) / (.8 - start);
                if (life <= 0 || life >= 1) continue;
                double angle = i * 2.399963, px = cx + Math.cos(angle + life * .65) * u * .45, py = feet - u * (.4 + i % 5 * .25 + life * 1.4);
                double alpha = fade * Math.sin(Math.PI * life);
                // Layers run from 4 down to 1, so the bright core is drawn last, on top of the dim
                // halo.
                for (int layer = 4; layer >= 1; layer--)
                    CraftedGui.dot(g, px, py, layer * 1.5, Colors.alpha(layer == 1 ? 0xfffff5ff : base, alpha * (layer == 1 ? .95 : .12)), 0);
            }
            if (!afterglow && !style.equals("Clean Ascension")) for (int i = 0; i < (int)(s.number("fragments") * s.number("density")); i++) {
                double angle = i * 2.399963, r = u * (.15 + t * (kill ? 1.25 : .6));
                double px = cx + Math.cos(angle) * r, py = feet - u * (.6 + Math.sin(angle) * t * .7 + vertical * .4 - t * t * s.number("gravity") * .25);
                if (style.equals("Prismatic Burst")) CraftedGui.sprite(g, px, py, 5, 9, 18, (int)(a * 8),
                        Colors.alpha(Colors.mix(base, 0xffe6f5ff, i % 4 / 4.0), fade * Math.sin(Math.PI * t)));
                else CraftedGui.dot(g, px, py, 1, Colors.alpha(base, fade * t * .6), .1);
            }
        } finally { g.method_44380(); }
    }

    private static void ring(class_332 g, double x, double y, double rx, double ry, int tint) {
        for (int i = 0; i < 24; i++) {
            double a = i * Math.PI / 12, b = (i + 1) * Math.PI / 12;
            CraftedGui.line(g, x + Math.cos(a) * rx, y + Math.sin(a) * ry, x + Math.cos(b) * rx, y + Math.sin(b) * ry, 1, tint);
        }
    }

    private GhostGalleryPreview() {}
}
