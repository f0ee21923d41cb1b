/*
 * Gives starting positions to widgets still flagged with a default row value. Two fixed rows are
 * packed left to right with 8 px margins and 3 px gaps, wrapping when a widget would pass the
 * right margin. Listed optional widgets flagged OPTIONAL are then stacked in columns underneath.
 * Every present widget advances the cursor whether or not it is moved, so placed widgets keep
 * reserving their space. Moved widgets get row -1, so a later call leaves them alone.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.config.VisualConfig;

import java.util.Map;
import java.util.function.ToIntFunction;

/** Default HUD placement, independent of Minecraft's text renderer. */
public final class HudDefaultLayout {
    private HudDefaultLayout() {}

    /**
     * Row value that marks optional widgets; 0 and 1 are the two default rows, and -1 means
     * already placed.
     */
    public static final int OPTIONAL = 2;
    public static final String[] OPTIONAL_WIDGETS = {
        "Direction", "Server", "Biome", "Armor", "Effects", "Keystrokes", "CPS", "Memory",
        "Session", "TPS", "Durability", "Totems"
    };

    /**
     * Widgets still marked with their default row are placed in that row, packed left to right
     * using their current scaled dimensions; a row wraps only when the next widget would leave
     * the usable viewport. Optional widgets are stacked in columns below the rows.
     */
    public static void layout(Map<String, VisualConfig.HudState> widgets, int width, int height,
            ToIntFunction<String> widgetWidth, ToIntFunction<String> widgetHeight) {
        String[][] defaults = {{"Logo", "Brand", "Username", "FPS", "Ping", "Clock"}, {"Coordinates", "Speed"}};
        double y = 8.0;
        for (int row = 0; row < defaults.length; row++) {
            double x = 8.0;
            double tallest = 0.0;
            for (String name : defaults[row]) {
                VisualConfig.HudState state = widgets.get(name);
                if (state == null) continue;
                double w = widgetWidth.applyAsInt(name) * state.scale;
                double h = widgetHeight.applyAsInt(name) * state.scale;
                // The x > 8 test stops wrapping for the first widget in a row, so a widget wider
                // than the viewport still takes a row instead of wrapping again.
                if (x + w > width - 8 && x > 8.0) {
                    x = 8.0;
                    y += tallest + 3.0;
                    tallest = 0.0;
                }
                if (state.row == row) {
                    state.x = x / width;
                    state.y = y / height;
                    state.row = -1;
                }
                x += w + 3.0;
                tallest = Math.max(tallest, h);
            }
            // Each row is at least 15 px tall plus a 4 px gap; a tallest widget of 10 px moves y
            // down by 19.
            y += Math.max(15.0, tallest) + 4.0;
        }

        // The column pass is skipped entirely when no optional widget is waiting for placement.
        boolean optional = false;
        for (String name : OPTIONAL_WIDGETS) {
            VisualConfig.HudState state = widgets.get(name);
            if (state != null && state.row == OPTIONAL) optional = true;
        }
        if (!optional) return;

        double top = y + 4.0, x = 8.0, columnWidth = 0.0;
        y = top;
        for (String name : OPTIONAL_WIDGETS) {
            VisualConfig.HudState state = widgets.get(name);
            if (state == null) continue;
            double w = widgetWidth.applyAsInt(name) * state.scale;
            double h = widgetHeight.applyAsInt(name) * state.scale;
            // A new column starts when the next widget would pass the bottom margin, unless it is
            // the first in its column. The new column's x moves by the widest widget so far plus
            // 4.
            if (y + h > height - 8 && y > top) {
                x += columnWidth + 4.0;
                y = top;
                columnWidth = 0.0;
            }
            if (state.row == OPTIONAL) {
                state.x = x / width;
                state.y = y / height;
                state.row = -1;
            }
            y += h + 4.0;
            columnWidth = Math.max(columnWidth, w);
        }
    }
}
