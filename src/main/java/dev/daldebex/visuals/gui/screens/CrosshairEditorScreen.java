/*
 * Full-screen editor for the "crosshair" module state. Everything is laid out on a 680×420 virtual
 * canvas that is scaled uniformly and centred, and layout() recomputes that mapping on init, every
 * render and every click. Buttons are not widgets: each render paints them and records Hit
 * rectangles in virtual units, and clicks are mapped back into those units and tested against
 * them. Edits go through change(), which snapshots the values map onto the undo stack before
 * mutating it and marks the store dirty. A drag on the 31×31 grid takes one snapshot per stroke.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.modules.crosshair.CrosshairDesign;
import dev.daldebex.visuals.modules.crosshair.CustomCrosshair;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_437;

/** Full-screen crosshair studio with a drawing canvas, live preview and shape settings. */
public final class CrosshairEditorScreen extends class_437 {
    private final class_437 parent;
    /**
     * Rebuilt on every render, so a click only sees the buttons drawn in the latest frame.
     */
    private final List<Hit> hits = new ArrayList<>();
    /**
     * Both stacks hold full copies of the module's values map, with the newest at the head; undo
     * keeps at most 40 entries.
     */
    private final Deque<Map<String, Object>> undo = new ArrayDeque<>();
    private final Deque<Map<String, Object>> redo = new ArrayDeque<>();
    /**
     * A virtual coordinate v maps to the screen as offset + v × scale.
     */
    private float scale;
    private float ox;
    private float oy;
    private boolean drawing;
    /**
     * The brush value is '1' for primary, '2' for secondary and '0' for erase. strokeInk is fixed
     * when a stroke starts, and a right-button stroke always uses '0'.
     */
    private char ink = '1';
    private char strokeInk;
    /**
     * lastX and lastY hold the previous cell of the stroke, which is passed to stroke() together
     * with the new cell.
     */
    private int lastX;
    private int lastY;
    private class_342 primary;
    private class_342 secondary;

    private record Hit(float x, float y, float w, float h, Runnable action) {
    }

    public CrosshairEditorScreen(class_437 parent) {
        super(class_2561.method_43470("Crosshair editor"));
        this.parent = parent;
    }

    private VisualConfig.ModuleState state() {
        return VisualsByDaldebex.config().module("crosshair");
    }

    private void layout() {
        // E.g. a 1292×852 window gives min(1280/680, 840/420) ≈ 1.882, so ox = 6 and oy ≈ 30.7.
        scale = Math.min((field_22789 - 12f) / 680f, (field_22790 - 12f) / 420f);
        ox = (field_22789 - 680f * scale) / 2f;
        oy = (field_22790 - 420f * scale) / 2f;
    }

    @Override
    protected void method_25426() {
        // layout() must run first because the field positions are derived from scale and the
        // offsets; the fields only move again when init runs.
        layout();
        primary = colour("color", 280, 353);
        secondary = colour("secondary", 460, 353);
    }

    /**
     * The field is sized from a 164×21 virtual box, with a height of at least 14 and input capped
     * at 7 characters. Only complete #RRGGBB text is stored, so partial typing stays in the field
     * only, and these writes skip the undo history.
     */
    private class_342 colour(String key, int x, int y) {
        class_342 field = new class_342(field_22793,
                (int) (ox + x * scale), (int) (oy + y * scale), (int) (164 * scale),
                Math.max(14, (int) (21 * scale)),
                class_2561.method_43470(key.equals("color") ? "Primary hex colour"
                        : "Secondary hex colour"));
        field.method_1880(7);
        field.method_1852(state().text(key));
        field.method_1863(value -> {
            if (value.matches("#[0-9a-fA-F]{6}")) {
                state().values.put(key, value);
                VisualsByDaldebex.STORE.dirty();
            }
        });
        return method_37063(field);
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25420(class_332 g, int mx, int my, float delta) {
    }

    @Override
    public void method_25419() {
        // The store is saved before the client is handed the parent screen; method_25432 saves as
        // well.
        VisualsByDaldebex.STORE.save();
        field_22787.method_1507(parent);
    }

    @Override
    public void method_25432() {
        VisualsByDaldebex.STORE.save();
    }

    /**
     * Adding a snapshot drops the oldest once there are more than 40 and clears redo, because a
     * new edit invalidates the redone branch.
     */
    private void remember() {
        undo.push(new LinkedHashMap<>(state().values));
        if (undo.size() > 40) {
            undo.removeLast();
        }
        redo.clear();
    }

    private void change(Runnable action) {
        remember();
        action.run();
        VisualsByDaldebex.STORE.dirty();
    }

    /**
     * The current values go onto the opposite stack, then the popped snapshot is copied in as the
     * live map, so the stack entry is never shared with later edits. Both colour fields are
     * refreshed because they do not observe the map.
     */
    private void history(boolean forward) {
        var from = forward ? redo : undo;
        var to = forward ? undo : redo;
        if (from.isEmpty()) {
            return;
        }
        to.push(new LinkedHashMap<>(state().values));
        state().values = new LinkedHashMap<>(from.pop());
        primary.method_1852(state().text("color"));
        secondary.method_1852(state().text("secondary"));
        VisualsByDaldebex.STORE.dirty();
    }

    @Override
    public void method_25394(class_332 g, int mx, int my, float delta) {
        // Hits are cleared before any button is drawn. Everything between push and pop is in
        // virtual units, and the super call afterwards draws the widgets in screen coordinates.
        layout();
        hits.clear();
        g.method_25296(0, 0, field_22789, field_22790, 0xFF0C0917, 0xFF241934);
        g.method_51448().pushMatrix();
        g.method_51448().translate(ox, oy);
        g.method_51448().scale(scale, scale);
        Glass.text(g, "CROSSHAIR STUDIO", 22, 17, 0xFFF6F0FF);
        button(g, state().enabled ? "Enabled" : "Enable", 465, 10, 88, 24,
                () -> { state().enabled = !state().enabled; VisualsByDaldebex.STORE.dirty(); });
        button(g, "Done", 563, 10, 88, 24, this::method_25419);
        Glass.text(g, "DRAW YOUR OWN", 22, 52, 0xFFC7AFE8);
        String design = CustomCrosshair.design(state());
        // The design is a 961-character row-major string with index y*31+x. '0' cells show a
        // checkerboard, '2' uses the secondary colour and any other character uses the primary
        // colour. Each 6-pixel cell sits on a 7-pixel pitch, leaving a 1-pixel gap.
        for (int y = 0; y < 31; y++) {
            for (int x = 0; x < 31; x++) {
                char cell = design.charAt(y * 31 + x);
                int color = cell == '0' ? ((x + y) % 2 == 0 ? 0xFF252032 : 0xFF2E273C)
                        : state().color(cell == '2' ? "secondary" : "color");
                g.method_25294(22 + x * 7, 78 + y * 7, 28 + x * 7, 84 + y * 7, color);
            }
        }
        // Marks the centre cell (15,15): 22+15×7 = 127 and 78+15×7 = 183.
        g.method_73198(127, 183, 7, 7, 0x88B88CFF);
        for (int i = 0; i < 8; i++) {
            String preset = CrosshairDesign.PRESETS[i];
            button(g, (state().text("preset").equals(preset) ? "• " : "") + preset,
                    280 + (i % 4) * 90, 44 + (i / 4) * 26, 84, 22,
                    () -> change(() -> state().values.put("preset", preset)));
        }
        Glass.rounded(g, 280, 103, 354, 84, 6, 0xFF393148);
        g.method_25294(457, 104, 633, 186, 0xFFBCB2C9);
        // The same design is previewed twice, at 368 over the dark box and at 545 over the light
        // box.
        CustomCrosshair.draw(g, design, 368, 145, state());
        CustomCrosshair.draw(g, design, 545, 145, state());
        Glass.text(g, "LIVE PREVIEW / DARK + LIGHT", 280, 192, 0xFFBEACD5);
        adjust(g, "Length", "length", 280, 214, 1, 1, 12);
        adjust(g, "Gap", "gap", 460, 214, 1, 0, 10);
        adjust(g, "Thickness", "thickness", 280, 242, 1, 1, 5);
        adjust(g, "Scale", "scale", 460, 242, .25, .5, 3);
        adjust(g, "Rotation", "rotation", 280, 270, 15, 0, 360);
        adjust(g, "Opacity", "opacity", 460, 270, .1, .1, 1);
        button(g, "Dot: " + (state().flag("dot") ? "on" : "off"), 280, 302, 164, 22,
                () -> change(() -> state().values.put("dot", !state().flag("dot"))));
        button(g, "Outline: " + (state().flag("outline") ? "on" : "off"), 460, 302, 164, 22,
                () -> change(() -> state().values.put("outline", !state().flag("outline"))));
        Glass.text(g, "Primary hex colour", 280, 338, 0xFFC7AFE8);
        Glass.text(g, "Secondary hex colour", 460, 338, 0xFFC7AFE8);
        button(g, ink == '1' ? "[Ink 1]" : "Ink 1", 22, 308, 66, 22, () -> ink = '1');
        button(g, ink == '2' ? "[Ink 2]" : "Ink 2", 94, 308, 66, 22, () -> ink = '2');
        button(g, ink == '0' ? "[Erase]" : "Erase", 166, 308, 73, 22, () -> ink = '0');
        button(g, "Mirror X: " + (state().flag("mirrorX") ? "on" : "off"), 22, 336, 105, 22,
                () -> change(() -> state().values.put("mirrorX", !state().flag("mirrorX"))));
        button(g, "Mirror Y: " + (state().flag("mirrorY") ? "on" : "off"), 133, 336, 106, 22,
                () -> change(() -> state().values.put("mirrorY", !state().flag("mirrorY"))));
        button(g, "Undo", 22, 364, 66, 22, () -> history(false));
        button(g, "Redo", 94, 364, 66, 22, () -> history(true));
        button(g, "Clear", 166, 364, 73, 22, () -> change(() -> {
            state().values.put("preset", "Custom");
            state().values.put("pixels", "0".repeat(961));
        }));
        button(g, "Custom drawing", 280, 381, 164, 22,
                () -> change(() -> state().values.put("preset", "Custom")));
        Glass.text(g, "Drag to draw / Right-drag erases", 22, 401, 0xFFB3A3C8);
        Glass.text(g, "Shape controls apply to presets", 460, 390, 0xFFB3A3C8);
        g.method_51448().popMatrix();
        super.method_25394(g, mx, my, delta);
    }

    private void adjust(class_332 g, String label, String key, int x, int y,
                        double step, double min, double max) {
        double value = state().number(key);
        // Trailing zeros and then a bare dot are trimmed, so 0.50 shows as "0.5" and 3.00 shows as
        // "3".
        Glass.text(g, label + ": " + String.format(Locale.ROOT, "%.2f", value)
                .replaceAll("0+$", "").replaceAll("\\.$", ""), x, y + 7, 0xFFE9DFF7);
        // The value is captured at render time and the result is clamped to [min, max]; e.g. a
        // scale of 0.5 minus 0.25 stays at 0.5.
        button(g, "−", x + 112, y, 22, 22, () -> change(() -> state().values.put(key, Math.max(min, value - step))));
        button(g, "+", x + 140, y, 22, 22, () -> change(() -> state().values.put(key, Math.min(max, value + step))));
    }

    private void button(class_332 g, String label, float x, float y, float w, float h,
                        Runnable action) {
        // The label is always placed 7 below the top, whatever the height, and the hit rectangle
        // matches the painted box.
        Glass.rounded(g, x, y, w, h, 4, 0xFF39294F);
        Glass.center(g, label, x + w / 2f, y + 7, 0xFFF1E8FF);
        hits.add(new Hit(x, y, w, h, action));
    }

    private int cellX(double mx) {
        // This inverts the layout mapping, subtracts the canvas origin of 22 and divides by the
        // 7-pixel pitch. E.g. virtual x 130 gives floor(108/7) = 15. Flooring keeps points left of
        // the canvas negative, so canvas() rejects them.
        return (int) Math.floor(((mx - ox) / scale - 22d) / 7d);
    }

    private int cellY(double my) {
        return (int) Math.floor(((my - oy) / scale - 78d) / 7d);
    }

    private boolean canvas(int x, int y) {
        return x >= 0 && y >= 0 && x < 31 && y < 31;
    }

    @Override
    public boolean method_25402(class_11909 c, boolean twice) {
        layout();
        int x = cellX(c.comp_4798());
        int y = cellY(c.comp_4799());
        // A left or right press on the grid clears focus from both fields and takes one undo
        // snapshot. It then writes the currently shown design into "pixels" and switches to
        // Custom, so editing a preset starts from its shape.
        if ((c.method_74245() == 0 || c.method_74245() == 1) && canvas(x, y)) {
            primary.method_25365(false);
            secondary.method_25365(false);
            method_25395(null);
            remember();
            String pixels = CustomCrosshair.design(state());
            state().values.put("pixels", pixels);
            state().values.put("preset", "Custom");
            drawing = true;
            strokeInk = c.method_74245() == 1 ? '0' : ink;
            // Setting last to the pressed cell makes the first stroke start and end on that cell.
            lastX = x;
            lastY = y;
            paint(x, y);
            return true;
        }
        // Other left clicks are tested in virtual coordinates in drawing order, and the first
        // matching Hit runs.
        if (c.method_74245() == 0) {
            for (Hit h : hits) {
                if (Glass.contains((c.comp_4798() - ox) / scale,
                        (c.comp_4799() - oy) / scale, h.x, h.y, h.w, h.h)) {
                    h.action.run();
                    return true;
                }
            }
        }
        return super.method_25402(c, twice);
    }

    private void paint(int x, int y) {
        // Stored pixels are normalised, then stroked from the previous cell to this one with the
        // mirror flags, and written back.
        char[] pixels = CrosshairDesign.normalize(state().text("pixels")).toCharArray();
        CrosshairDesign.stroke(pixels, lastX, lastY, x, y, strokeInk,
                state().flag("mirrorX"), state().flag("mirrorY"));
        state().values.put("pixels", new String(pixels));
        lastX = x;
        lastY = y;
        VisualsByDaldebex.STORE.dirty();
    }

    @Override
    public boolean method_25403(class_11909 c, double dx, double dy) {
        if (!drawing) {
            return super.method_25403(c, dx, dy);
        }
        int x = cellX(c.comp_4798());
        int y = cellY(c.comp_4799());
        // Points off the grid are skipped without ending the stroke; last keeps the final on-grid
        // cell, so re-entering continues from there.
        if (canvas(x, y)) {
            paint(x, y);
        }
        return true;
    }

    @Override
    public boolean method_25406(class_11909 c) {
        // Releasing ends the stroke; the snapshot taken at the press is the only undo entry for
        // the whole stroke.
        if (drawing) {
            drawing = false;
            VisualsByDaldebex.STORE.dirty();
            return true;
        }
        return super.method_25406(c);
    }
}
