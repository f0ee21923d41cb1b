/*
 * Draws a screen marker for each EntityVisuals.TARGETS entry whose entity is a class_1542, then
 * optionally a label above it. The static lists are cleared at the start of every render call:
 * ITEMS gathers the matching targets, and LABELS keeps the label rectangles already placed so
 * later labels can avoid them. Marker shape follows this module's style option, while colour,
 * opacity and depth filtering follow each target's own settings.
 */
package dev.daldebex.visuals.modules.entity;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1542;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ItemEsp {
    private static final Projection.Point POINT = new Projection.Point();
    private static final List<EntityVisuals.Target> ITEMS = new ArrayList<>();
    private static final List<OverlayLayout.Rect> LABELS = new ArrayList<>();

    public static void render(class_332 graphics, Projection projection) {
        ITEMS.clear();
        LABELS.clear();
        VisualConfig config = VisualsByDaldebex.config();
        VisualConfig.ModuleState options = config.module("items");
        for (EntityVisuals.Target target : EntityVisuals.TARGETS) if (target.entity instanceof class_1542) ITEMS.add(target);
        for (EntityVisuals.Target target : ITEMS) {
            class_1542 item = (class_1542) target.entity;
            VisualConfig.ModuleState settings = target.settings();
            if (!settings.enabled || item.method_31481() || item.method_6983().method_7960() || settings.text("depth").equals("Visible Only") && !target.visible) continue;
            class_243 position = item.method_30950(projection.tick);
            // Projects a point 0.22 above the interpolated position; points that fail projection,
            // are off screen or have depth below 0.5 are skipped.
            if (!projection.project(position.field_1352, position.field_1351 + 0.22, position.field_1350, POINT) || !POINT.visible || POINT.depth < 0.5) continue;
            float x = (float) POINT.x;
            float y = (float) POINT.y;
            // With fade on, an opacity of 0.8 at the midpoint of the fade becomes 0.4.
            double alpha = settings.number("opacity") * (settings.flag("fade") ? OverlayLayout.fade(target.distance, settings.number("distance")) : 1.0);
            int color = Colors.alpha(settings.color("color"), alpha);
            switch (options.text("style")) {
                case "Dot" -> Glass.dot(graphics, x, y + 5, 2.0, color, 0.0);
                case "Underline" -> Glass.line(graphics, x - 4, y + 5, x + 4, y + 5, 1.0, color);
                default -> {
                    // Corner brackets on both sides of the item
                    for (int side : new int[] { -1, 1 }) {
                        // Each side draws a vertical stroke 5 px out plus a foot turning 3 px
                        // inward.
                        Glass.line(graphics, x + side * 5, y - 2, x + side * 5, y + 4, 1.0, color);
                        Glass.line(graphics, x + side * 5, y + 4, x + side * 2, y + 4, 1.0, color);
                    }
                }
            }
            // Labels need this module's labels flag and the nametags module on, and stop at 24 per
            // frame; the nametag range and depth settings also apply.
            if (!options.flag("labels") || !config.on("nametags") || LABELS.size() >= 24) continue;
            VisualConfig.ModuleState tags = config.module("nametags");
            if (target.distance > tags.number("distance") || tags.flag("depth") && !target.visible) continue;
            String suffix = "";
            if (options.flag("count") && item.method_6983().method_7947() > 1) suffix += " ×" + item.method_6983().method_7947();
            if (options.flag("showDistance")) suffix += " · " + (int) target.distance + "m";
            String name = item.method_6983().method_7964().getString();
            // The name keeps at least 24 px, otherwise 140 minus the suffix width, and is cut with
            // an ellipsis when wider.
            int available = Math.max(24, 140 - Glass.textWidth(suffix));
            if (Glass.textWidth(name) > available) name = class_310.method_1551().field_1772.method_1714(Glass.label(name), available - Glass.textWidth("…")).getString() + "…";
            String label = name + suffix;
            float scale = (float) Math.clamp(options.number("labelScale"), 0.4, 0.85);
            float width = (Glass.textWidth(label) + 10) * scale;
            float height = 14 * scale;
            OverlayLayout.Rect rect = OverlayLayout.label(x, y - 4, width, height, projection.width);
            // A label that would leave less than 2 px at the top or bottom of the screen is
            // dropped.
            if (rect.y() < 2 || rect.y() + height > projection.height - 2) continue;
            boolean overlaps = false;
            // Placement is first come: any overlap with an earlier label, including Rect's 3 px
            // gap, drops this one.
            for (OverlayLayout.Rect prior : LABELS) if (prior.overlaps(rect)) { overlaps = true; break; }
            if (overlaps) continue;
            LABELS.add(rect);
            // Drawing happens at the origin after translate and scale, so the box width is divided
            // back by scale.
            graphics.method_51448().pushMatrix();
            graphics.method_51448().translate(rect.x(), rect.y());
            graphics.method_51448().scale(scale, scale);
            Glass.rounded(graphics, 0, 0, width / scale, 14, 3.0F, Colors.alpha(0x10141D, alpha * 0.6));
            Glass.text(graphics, label, 5, 3, Colors.alpha(0xF0F0F5, alpha));
            graphics.method_51448().popMatrix();
        }
    }

    private ItemEsp() {}
}
