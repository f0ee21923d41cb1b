/*
 * Draws a HUD charge indicator in one of several configurable styles. render picks what to show.
 * While a studio screen is editing this module it shows preview's looping sweep. Otherwise it
 * returns early on any open screen or unmet condition, or passes the clamped charge to paint.
 * paint re-reads the position, offset, rotation, scale and flip settings from config on every call
 * and moves the origin there between a matrix push and pop. It then hands the colours to draw,
 * which builds each style from track, arc and box calls centred at the origin.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.screens.StudioScreen;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_310;
import net.minecraft.class_332;

/** Cooldown charge indicator. */
public final class AttackIndicator {
    private AttackIndicator() {
    }

    public static boolean enabled() {
        // Short-circuit evaluation means config() is only read once ready() has returned true.
        return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("attackindicator");
    }

    public static void render(class_332 g, float partial) {
        class_310 mc = class_310.method_1551();
        // The editing check runs before every other condition, so the preview appears even while a
        // screen is open or the module is switched off.
        boolean editingOwn = (mc.field_1755 instanceof StudioScreen s && s.editingAttackIndicator())
                || (WorldStudio.active() && WorldStudio.screen().editingAttackIndicator());
        if (editingOwn) {
            preview(g);
            return;
        }
        // Outside editing, nothing is drawn while field_1755 or method_18506() is non-null or the
        // world studio is active.
        if (mc.field_1755 != null || mc.method_18506() != null || WorldStudio.active()) return;
        if (!enabled() || mc.field_1724 == null || mc.field_1687 == null || mc.field_1690.field_1842
                || mc.field_1724.method_7325() || !mc.field_1690.method_31044().method_31034()) return;

        VisualConfig.ModuleState state = VisualsByDaldebex.config().module("attackindicator");
        // Clamping keeps the value in 0-1, so the hideReady test and the fill lengths in draw stay
        // in range.
        float charge = Math.clamp(mc.field_1724.method_7261(partial), 0f, 1f);
        if (state.flag("hideReady") && charge >= 1f) return;
        paint(g, charge);
    }

    /** In-studio preview: the indicator sweeping on a 2.4-second attack loop. */
    public static void preview(class_332 g) {
        // t runs from 0 up to 2.4 seconds and then wraps, so charge climbs linearly from 0.15 and
        // drops back. For example, t = 1.2 gives 0.15 + 0.85 * 0.5 = 0.575.
        double t = (System.nanoTime() / 1e9) % 2.4;
        float charge = (float) (0.15 + 0.85 * ((t / 2.4)));
        paint(g, charge);
    }

    private static void paint(class_332 g, float charge) {
        VisualConfig.ModuleState state = VisualsByDaldebex.config().module("attackindicator");
        boolean hotbar = state.text("position").equals("Hotbar");
        // In Hotbar mode the centre sits 104 right of half of method_51421() and 20 above
        // method_51443(). In any other mode it sits at half of each, 22 lower. offsetX and offsetY
        // are added in both modes.
        float cx = g.method_51421() / 2f + (hotbar ? 104 : 0) + (float) state.number("offsetX");
        float cy = (hotbar ? g.method_51443() - 20 : g.method_51443() / 2f + 22f) + (float) state.number("offsetY");
        // The order is translate, rotate, then scale. Shapes are drawn around the origin, so
        // rotation and flips pivot on the indicator's own centre. The popMatrix below must pair
        // with this push.
        g.method_51448().pushMatrix();
        g.method_51448().translate(cx, cy);
        g.method_51448().rotate((float) Math.toRadians(state.number("rotation")));
        float scale = (float) state.number("scale");
        // A flip is a negative scale on that axis, so scale 1.5 with flipX gives (-1.5, 1.5).
        g.method_51448().scale(state.flag("flipX") ? -scale : scale, state.flag("flipY") ? -scale : scale);
        // readyColor replaces color only at full charge. The background gets 65% of the configured
        // opacity.
        draw(g, state.text("style"), charge,
                Colors.alpha(state.color(charge >= 1f ? "readyColor" : "color"), state.number("opacity")),
                Colors.alpha(state.color("background"), state.number("opacity") * .65),
                state.flag("reverseFill"));
        g.method_51448().popMatrix();
    }

    /** Draws one charge-indicator shape centred at the origin: a background track, then the portion
     *  at {@code charge} in {@code ink}. {@code charge} is 0-1 and clamped. */
    public static void draw(class_332 g, String style, float charge, int ink, int empty) {
        draw(g, style, charge, ink, empty, false);
    }

    /** As above, but {@code reverse} fills from the far end of the track instead of the near end. */
    public static void draw(class_332 g, String style, float charge, int ink, int empty, boolean reverse) {
        // NaN and infinities become 0, so every style then shows just its empty track.
        charge = Float.isFinite(charge) ? Math.clamp(charge, 0f, 1f) : 0f;
        // faint keeps ink's colour but passes 22% of ink's alpha fraction to Colors.alpha, so an
        // alpha of 255 gives 0.22.
        int faint = Colors.alpha(ink, (ink >>> 24) / 255.0 * .22);
        switch (style) {
            case "Hairline" -> {
                track(g, new double[][] {{-14, 0}, {14, 0}}, 1.4, charge, ink, empty, reverse);
                box(g, -15, -2, 1, 4, .5f, faint);
                box(g, 14, -2, 1, 4, .5f, faint);
            }
            // With reverse, each half fills from its outer end toward the centre instead.
            case "Split Bar" -> { // fills outward from the centre on both sides
                for (int side : new int[] {-1, 1}) {
                    track(g, new double[][] {{side * 2, 0}, {side * 15, 0}}, 2.0, charge, ink, empty, reverse);
                }
            }
            case "Segments" -> {
                for (int i = 0; i < 7; i++) {
                    // Each of the seven cells takes one seventh of charge. At 0.5, charge * 7 =
                    // 3.5, so cells 0-2 are full, cell 3 is half and cells 4-6 are empty. Reverse
                    // counts from the right and shifts each partial cell so it grows leftward.
                    float local = Math.clamp(charge * 7f - (reverse ? 6 - i : i), 0f, 1f);
                    box(g, -13.5f + i * 4, -2, 3, 4, .75f, empty);
                    if (local > 0) box(g, -13.5f + i * 4 + (reverse ? 3f * (1 - local) : 0f), -2, 3f * local, 4, .75f, ink);
                }
            }
            // Arc starts at 35 degrees and sweeps 290, leaving a 70-degree gap. Twin Arcs draws
            // two 130-degree arcs 180 degrees apart, each filled to the same charge.
            case "Arc" -> arc(g, 10, 35, 290, 1.5, charge, ink, empty, reverse);
            case "Twin Arcs" -> {
                arc(g, 10, -65, 130, 1.5, charge, ink, empty, reverse);
                arc(g, 10, 115, 130, 1.5, charge, ink, empty, reverse);
            }
            case "Diamond" -> track(g, new double[][] {{0, -10}, {9, 0}, {0, 10}, {-9, 0}, {0, -10}}, 1.4, charge, ink, empty, reverse);
            case "Brackets" -> {
                for (int side : new int[] {-1, 1}) {
                    track(g, new double[][] {{side * 5, 7}, {side * 10, 7}, {side * 10, -7}, {side * 5, -7}}, 1.5, charge, ink, empty, reverse);
                }
            }
            case "Chevron" -> {
                for (int i = 0; i < 3; i++) {
                    // Three chevrons share charge the way the segments do, and each passes its own
                    // 0-1 share to track.
                    float local = Math.clamp(charge * 3f - (reverse ? 2 - i : i), 0f, 1f);
                    track(g, new double[][] {{-10 + i * 8, -5}, {-5 + i * 8, 0}, {-10 + i * 8, 5}}, 1.8, local, ink, empty, reverse);
                }
            }
            case "Battery" -> {
                box(g, -12, -6, 22, 12, 3, empty);
                SdfRenderer.rect(g, -12, -6, 22, 12, 3, faint, 22);
                // The terminal nub is always drawn in ink. The five cells split charge into
                // fifths, and each fills upward from its bottom edge at y = 3.
                box(g, 10, -2, 2, 4, 1, ink);
                for (int i = 0; i < 5; i++) {
                    float x = -9 + i * 3.5f, local = Math.clamp(charge * 5f - (reverse ? 4 - i : i), 0f, 1f);
                    box(g, x, -3, 2.5f, 6, .8f, faint);
                    if (local > 0) box(g, x, 3 - 6 * local, 2.5f, 6 * local, .8f, ink);
                }
            }
            case "Ring" -> {
                for (int i = 0; i < 96; i++) {
                    // 96 dots sit on radius 8 starting from the -PI/2 angle. Dot i lights once
                    // charge * 96 exceeds i, and reverse negates the angle so the dots run the
                    // other way round.
                    double a = (reverse ? -1 : 1) * i * Math.PI * 2 / 96 - Math.PI / 2, local = Math.clamp(charge * 96f - i, 0f, 1f);
                    Glass.dot(g, Math.cos(a) * 8, Math.sin(a) * 8, 1.7, local > 0 ? ink : faint, 0);
                }
                if (charge > 0) {
                    // A larger dot marks the exact charge angle as the ring's head.
                    double a = (reverse ? -1 : 1) * charge * Math.PI * 2 - Math.PI / 2;
                    Glass.dot(g, Math.cos(a) * 8, Math.sin(a) * 8, 2.4, ink, 0);
                }
            }
            case "Lightning bolt", "Sword" -> {
                // The shape is sampled on a 28 x 40 grid of half-unit cells. (px + .5) / 2 maps
                // each cell centre into the 14 x 20 box of AttackIndicatorShape, and the -7 and
                // -10 offsets centre the drawing on the origin. Each row takes 1/40 of charge.
                // Normally row 39 fills first and partial cells grow upward. With reverse, row 0
                // fills first and cells grow downward.
                for (int py = 0; py < 40; py++) for (int px = 0; px < 28; px++) {
                    double sx = (px + .5) / 2, sy = (py + .5) / 2;
                    if (!AttackIndicatorShape.contains(style, sx, sy)) continue;
                    float bx = px * .5f - 7, by = py * .5f - 10, local = Math.clamp(charge * 40f - (reverse ? py : 39 - py), 0f, 1f);
                    box(g, bx, by, .5f, .5f, 0, faint);
                    if (local > 0) box(g, bx, by + (reverse ? 0 : (1 - local) * .5f), .5f, local * .5f, 0, ink);
                }
            }
            default -> { // plain bar; also the fallback for unknown styles
                box(g, -14, -3.5f, 28, 7, 3.5f, empty);
                SdfRenderer.rect(g, -14, -3.5f, 28, 7, 3.5f, faint, 22);
                box(g, -12, -1.5f, 24, 3, 1.5f, faint);
                // A reversed bar is anchored at the right end, so charge 0.25 fills from x = 6 to
                // 12.
                if (charge > 0) box(g, reverse ? 12 - 24 * charge : -12, -1.5f, 24 * charge, 3, 1.5f, ink);
            }
        }
    }

    private static void arc(class_332 g, double r, double start, double sweep, double t, float charge, int ink, int empty, boolean reverse) {
        // 65 points make 64 segments, each covering sweep/64 degrees; for Arc that is about 4.53.
        double[][] pts = new double[65][2];
        for (int i = 0; i < pts.length; i++) {
            double a = Math.toRadians(start + sweep * i / 64);
            pts[i][0] = Math.cos(a) * r;
            pts[i][1] = Math.sin(a) * r;
        }
        track(g, pts, t, charge, ink, empty, reverse);
    }

    /** Draws a polyline as an empty track, then fills the first {@code charge} of its total length
     *  in {@code ink}, walking the points backwards when {@code reverse} is set. */
    private static void track(class_332 g, double[][] pts, double t, float charge, int ink, int empty, boolean reverse) {
        // A first pass sums the polyline's length. A second pass draws each segment empty, then
        // inks the fraction that the remaining length covers. left shrinks by each segment's
        // length, so later segments get nothing once it reaches zero. Zero-length segments are
        // never inked, which avoids dividing by zero. For the closed Diamond the total is 4 *
        // hypot(9, 10), about 53.8, so charge 0.5 inks exactly two edges.
        double total = 0;
        for (int i = 1; i < pts.length; i++) {
            total += Math.hypot(pts[i][0] - pts[i - 1][0], pts[i][1] - pts[i - 1][1]);
        }
        double left = total * charge;
        for (int i = 1; i < pts.length; i++) {
            // With reverse, segment i runs from point length-i to length-i-1, walking from the
            // last point back to the first.
            int a = reverse ? pts.length - i : i - 1, b = reverse ? pts.length - i - 1 : i;
            double x = pts[a][0], y = pts[a][1], dx = pts[b][0] - x, dy = pts[b][1] - y, length = Math.hypot(dx, dy);
            Glass.line(g, x, y, x + dx, y + dy, t, empty);
            double fraction = length == 0 ? 0 : Math.clamp(left / length, 0.0, 1.0);
            if (fraction > 0) Glass.line(g, x, y, x + dx * fraction, y + dy * fraction, t, ink);
            left -= length;
        }
    }

    /** Convenience: a rounded block with all four corners sharing one radius. */
    private static void box(class_332 g, float x, float y, float w, float h, float r, int color) {
        Glass.rounded(g, x, y, w, h, r, color);
    }
}
