/*
 * Lets the user grab HUD widgets with the mouse, drag them, resize them from a bottom-right handle
 * and change their scale with the scroll wheel. click picks the unlocked, visible widget under the
 * cursor and stores its name and grab offset. drag then moves or rescales that widget and marks
 * the store dirty, and release clears the grab and saves. Positions are kept as fractions of the
 * viewport, and every change goes through HudManager.clamp. drag does nothing unless click has set
 * a widget first.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.themes.Theme;

import java.util.ArrayList;
import java.util.Collections;

import net.minecraft.class_310;
import net.minecraft.class_332;

import org.lwjgl.glfw.GLFW;

/** Interactive placement surface for dragging, resizing and scrolling HUD widgets. */
public final class ChatHudEditor {
    /**
     * Name of the widget grabbed by click, or null when nothing is held; null makes drag a no-op
     * and makes release return false.
     */
    private String active;
    private boolean resizing;
    /**
     * Distance in pixels from the widget's top-left corner to the cursor at grab time, so the
     * widget keeps its place under the cursor instead of jumping its corner to it.
     */
    private double offsetX, offsetY;

    private int width() { return class_310.method_1551().method_22683().method_4486(); }
    private int height() { return class_310.method_1551().method_22683().method_4502(); }

    /**
     * Hit test over the widget map in reverse order, so where widgets overlap the later map entry
     * wins. Hidden and locked widgets are skipped, so they can't be dragged or scrolled.
     */
    private String at(double mx, double my) {
        if (class_310.method_1551().field_1690.field_1842) return null;
        // Copies the keys so they can be reversed without touching the configuration map.
        ArrayList<String> names = new ArrayList<>(VisualsByDaldebex.config().widgets.keySet());
        Collections.reverse(names);
        for (String name : names) {
            VisualConfig.HudState h = VisualsByDaldebex.config().widgets.get(name);
            if (!HudManager.visible(name, false) || h.locked) continue;
            HudBounds b = HudManager.bounds(name, width(), height());
            if (Glass.contains(mx, my, b.x(), b.y(), b.width(), b.height())) return name;
        }
        return null;
    }

    public void render(class_332 g, int mx, int my) {
        if (class_310.method_1551().field_1690.field_1842) return;
        // While a widget is held, the handle stays on it even when the cursor leaves its bounds.
        String name = active == null ? at(mx, my) : active;
        if (name == null) return;
        HudBounds b = HudManager.bounds(name, width(), height());
        float x = (float) b.x(), y = (float) b.y(), w = (float) b.width(), hh = (float) b.height();
        // Handle side is 6 px or 35% of the shorter side, whichever is smaller; a 40x10 widget
        // gets min(6, 3.5) = 3.5.
        float handle = Math.min(6f, Math.min(w, hh) * 0.35f);
        Glass.rounded(g, x + w - handle, y + hh - handle, handle, handle, 1f, Theme.accent());
    }

    public boolean click(double mx, double my, int button) {
        if (button != 0) return false;
        if (HudManager.musicClick(mx, my)) return true;
        active = at(mx, my);
        if (active == null) return false;
        VisualConfig.HudState h = VisualsByDaldebex.config().widgets.get(active);
        HudBounds b = HudManager.bounds(active, width(), height());
        // Freezes the widget's resolved bounds into explicit fractions and scale; row -1 stops
        // HudDefaultLayout from repositioning it later.
        h.x = b.x() / width();
        h.y = b.y() / height();
        h.scale = b.scale();
        h.row = -1;
        offsetX = mx - h.x * width();
        offsetY = my - h.y * height();
        // The resize hit zone may be up to 8 px, larger than the drawn handle. For a 100x20 widget
        // at scale 1 the zone is min(8, 7) = 7, so a grab at offset (95, 15) resizes because 95 >
        // 93 and 15 > 13.
        double handle = Math.min(8.0, Math.min(HudManager.widgetWidth(active), HudManager.widgetHeight(active)) * h.scale * 0.35);
        resizing = offsetX > HudManager.widgetWidth(active) * h.scale - handle
                && offsetY > HudManager.widgetHeight(active) * h.scale - handle;
        return true;
    }

    public boolean drag(double mx, double my) {
        if (active == null) return false;
        VisualConfig.HudState h = VisualsByDaldebex.config().widgets.get(active);
        if (resizing) {
            // Scale follows the larger of the horizontal and vertical cursor distances from the
            // top-left, divided by the unscaled size and clamped to 0.25..2.5. With a widget 100
            // px wide and the cursor 150 px right of the corner, the scale is 1.5.
            h.scale = Math.max(0.25, Math.min(2.5, Math.max((mx - h.x * width()) / HudManager.widgetWidth(active),
                    (my - h.y * height()) / HudManager.widgetHeight(active))));
        } else {
            double px = mx - offsetX, py = my - offsetY;
            var options = VisualsByDaldebex.config().module("hud");
            long window = class_310.method_1551().method_22683().method_4490();
            // Holding either shift key snaps the position to the configured grid
            if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS
                    || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS) {
                // A grid below 1 is treated as 1, so the division never uses zero. With grid 8, px
                // 13 rounds to 16.
                double grid = Math.max(1.0, options.number("grid"));
                px = Math.round(px / grid) * grid;
                py = Math.round(py / grid) * grid;
            }
            h.x = px / width();
            h.y = py / height();
        }
        if (resizing) {
            // Further caps the scale so the widget cannot extend past the right or bottom edge
            // from where it sits.
            h.scale = HudPlacement.scale(h.scale, h.x * width(), h.y * height(),
                    HudManager.widgetWidth(active), HudManager.widgetHeight(active), width(), height());
        }
        clamp(active);
        // Only marks the store dirty; writing waits for release.
        VisualsByDaldebex.STORE.dirty();
        return true;
    }

    public boolean release() {
        boolean consumed = active != null;
        active = null;
        // Saves only when a widget was actually held, so a stray release writes nothing.
        if (consumed) VisualsByDaldebex.STORE.save();
        return consumed;
    }

    public boolean scroll(double mx, double my, double amount) {
        // Scrolling works on whatever is under the cursor, independent of any grab, and also
        // detaches the widget from its default row.
        String name = at(mx, my);
        if (name == null) return false;
        VisualConfig.HudState h = VisualsByDaldebex.config().widgets.get(name);
        HudBounds b = HudManager.bounds(name, width(), height());
        h.row = -1;
        h.x = b.x() / width();
        h.y = b.y() / height();
        h.scale = b.scale();
        // Each scroll unit changes the scale by 0.05. From 1.0, amount 2 gives 1.1, and amount -20
        // gives 0.0, which is clamped to 0.25.
        h.scale = Math.max(0.25, Math.min(2.5, h.scale + amount * 0.05));
        clamp(name);
        VisualsByDaldebex.STORE.dirty();
        return true;
    }

    private void clamp(String name) {
        HudManager.clamp(name, width(), height());
    }
}
