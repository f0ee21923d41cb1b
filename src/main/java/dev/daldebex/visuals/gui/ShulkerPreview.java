/*
 * Draws a floating panel showing the 27 stored items of a shulker-box stack under the pointer, and
 * reports when that panel should take input. Each frame, render receives the focused slot, picks
 * or keeps the source slot, re-places the panel through ShulkerPreviewLayout, then paints it. The
 * source, layout and hover flag persist between frames, and the blocksInput methods read them, so
 * they reflect the last render. In Hover mode the preview may always show; in other modes it shows
 * only while a shift key is held.
 */
package dev.daldebex.visuals.gui;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_1735;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2480;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9288;
import net.minecraft.class_9334;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

public final class ShulkerPreview {
    /**
     * Slot whose stack is being previewed; null when no preview is active.
     */
    private class_1735 source;
    /**
     * Placement from the last render, used for hit tests until the next one.
     */
    private ShulkerPreviewLayout layout;
    private boolean over;
    /**
     * System.nanoTime of the last frame in which the pointer was on the source slot or the panel.
     */
    private long lastHover;
    /**
     * Pointer position when the source was picked; the panel stays anchored here while the pointer
     * moves onto it.
     */
    private int anchorX, anchorY;

    public static boolean shulker(class_1799 stack) {
        return !stack.method_7960() && stack.method_7909() instanceof class_1747 item
                && item.method_7711() instanceof class_2480;
    }

    private boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("shulkerpreview").enabled; }
    private boolean permitted() {
        if (!enabled()) return false;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("shulkerpreview");
        if (s.text("mode").equals("Hover")) return true;
        long window = class_310.method_1551().method_22683().method_4490();
        // 340 / 344: left and right shift
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SHIFT) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SHIFT) == GLFW.GLFW_PRESS;
    }

    private void clear() { source = null; layout = null; over = false; }
    private static String fit(String text, int width) {
        while (!text.isEmpty() && Glass.textWidth(text) > width) text = text.substring(0, text.length() - 1);
        return text;
    }

    /**
     * The coordinate form tests the stored layout, while the other form uses the hover flag from
     * the last render.
     */
    public boolean blocksInput(double x, double y) { return source != null && layout != null && layout.contains(x, y) && permitted(); }
    public boolean blocksInput() { return over && source != null && permitted(); }

    public boolean render(class_332 context, class_1735 focused, int mx, int my, int width, int height,
                          boolean cursorEmpty) {
        // A carried item or lost permission closes the preview at once.
        if (!permitted() || !cursorEmpty) { clear(); return false; }
        long now = System.nanoTime();
        // Uses the previous frame's layout, so moving onto the panel keeps the current source
        // instead of switching to a slot beneath it.
        boolean inside = layout != null && layout.contains(mx, my);
        if (source != null && !shulker(source.method_7677())) clear();
        if (!inside && focused != null && shulker(focused.method_7677()) && focused != source) {
            source = focused; anchorX = mx; anchorY = my; lastHover = now;
        }
        if (source == null) return false;
        if (focused == source || inside) lastHover = now;
        // hide 400 ms after the pointer leaves both the slot and the preview
        if (now - lastHover > 400_000_000L) { clear(); return false; }

        class_310 client = class_310.method_1551();
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("shulkerpreview");
        class_1799 stack = source.method_7677();
        class_9288 data = stack.method_58694(class_9334.field_49622);
        // Starts as 27 empty stacks so every slot index stays valid when the stack has no contents
        // data.
        class_2371<class_1799> contents = class_2371.method_10213(27, class_1799.field_8037);
        if (data != null) data.method_57492(contents);
        int top = module.flag("name") ? 30 : 8;
        // With names on, the panel is 30 + 54 + 8 = 92 units tall, or 104 when contents data is
        // missing, which leaves room for the notice line.
        int panelHeight = top + 54 + 8 + (data == null ? 12 : 0);
        layout = ShulkerPreviewLayout.place(anchorX, anchorY, width, height,
                module.number("scale"), panelHeight);
        over = layout.contains(mx, my);
        int hovered = over ? layout.slot(mx, my, top) : -1;
        // The tint stays at this fixed default unless the color flag is set and the block reports
        // a color.
        int tint = 0x9F82B5;
        if (module.flag("color") && stack.method_7909() instanceof class_1747 item
                && item.method_7711() instanceof class_2480 block && block.method_10528() != null) {
            tint = block.method_10528().method_7787();
        }
        // Opacity 0.8 gives alpha 204 for the inner fill.
        int alpha = (int) (255 * module.number("opacity"));
        Matrix3x2fStack matrices = context.method_51448();
        matrices.pushMatrix();
        // Everything until popMatrix is drawn in unscaled panel units, 174 wide.
        matrices.translate((float) layout.x(), (float) layout.y());
        matrices.scale((float) layout.scale(), (float) layout.scale());
        double opacity = Math.clamp(module.number("opacity"), 0.0, 1.0);
        // Three layers: an offset shadow, a tinted edge at full width, and the inner fill inset by
        // one unit.
        Glass.rounded(context, 1, 3, 172, panelHeight, 8, Colors.alpha(0xFF000000, opacity * .24));
        Glass.rounded(context, 0, 0, ShulkerPreviewLayout.WIDTH, panelHeight, 7, Colors.alpha(0xFF000000 | tint & 0xFFFFFF, opacity * .42));
        Glass.rounded(context, 1, 1, 172, panelHeight - 2, 6, alpha << 24 | 0x191C23);
        if (module.flag("name")) {
            context.method_51427(stack, 7, 6);
            StudioChrome.scaled(context, fit(stack.method_7964().getString(), 162), 28, 6, .85f, 0xFFF1F0F7);
            long occupied = contents.stream().filter(s -> !s.method_7960()).count();
            StudioChrome.scaled(context, data == null ? "Contents unavailable" : occupied + " / 27 slots",
                    28, 18, .65f, 0xFF989CA9);
            context.method_25294(7, 26, 167, 27, Colors.alpha(0xFFFFFFFF, opacity * .055));
        }
        for (int i = 0; i < 27; i++) {
            class_1799 content = contents.get(i);
            // Slot 10, for instance, sits at column 1, row 1: x = 24, y = top + 18.
            int x = 6 + i % 9 * 18, y = top + i / 9 * 18;
            if (module.flag("empty") || !content.method_7960()) {
                Glass.rounded(context, x, y, 17, 17, 2, Colors.alpha(0xFFFFFFFF, opacity * (content.method_7960() ? .035 : .07)));
                if (!content.method_7960()) Glass.rounded(context, x, y + 15, 17, 2, 1, Colors.alpha(0xFF000000 | tint, opacity * .20));
            }
            if (!content.method_7960()) {
                context.method_51427(content, x + 1, y + 1);
                context.method_51432(client.field_1772, content, x + 1, y + 1, module.flag("counts") ? null : "");
            }
            if (i == hovered) Glass.rounded(context, x, y, 17, 17, 2, Colors.alpha(0xFF000000 | tint, .22));
        }
        if (data == null) StudioChrome.scaled(context, "No contents supplied by server", 7, top + 58, .70f, 0xFFAAA4B1);
        // Popped before the tooltip so the tooltip is drawn at screen coordinates rather than
        // inside the scaled panel.
        matrices.popMatrix();
        if (hovered >= 0 && module.flag("tooltips") && !contents.get(hovered).method_7960()) {
            context.method_51446(client.field_1772, contents.get(hovered), mx, my);
        }
        return true;
    }
}
