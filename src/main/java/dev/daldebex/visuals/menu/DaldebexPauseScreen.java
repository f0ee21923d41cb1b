/*
 * Replaces the pause menu with four compact buttons: Resume, a split Settings/Mods row, and Save &
 * Quit or Disconnect. Init sizes a centred column up to 108 px wide, and the empty background
 * override means this screen paints no backdrop of its own. Each PauseButton eases a highlight
 * through a Spring, or snaps it when the performance module's animation setting is "Off". A button
 * runs its Runnable on a click, or on Enter, keypad Enter or Space while it has focus.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.Spring;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.components.StudioIcons;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_429;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

public final class DaldebexPauseScreen extends class_437 {
    public DaldebexPauseScreen() { super(class_2561.method_43470("Paused")); }
    @Override public void method_25420(class_332 g, int mx, int my, float delta) {}

    @Override protected void method_25426() {
        // The column is capped at 108 px and shrinks on narrow screens so that 12 px of margin
        // remains on each side.
        int width = Math.min(108, this.field_22789 - 24);
        int x = (this.field_22789 - width) / 2;
        // 53 is three 15 px rows plus two 4 px gaps. The block is centred, but its top stays at
        // least 4 px from the screen edge.
        int top = Math.max(4, (this.field_22790 - 53) / 2);
        // The middle row is split around a 4 px gap, and the right button takes the remainder.
        // Example: width 107 gives 51 px on the left and 52 px on the right.
        int half = (width - 4) / 2;
        add(x, top, width, 15, "Resume", "play", this::method_25419);
        add(x, top + 19, half, 15, "Settings", "settings", () ->
                this.field_22787.method_1507(new class_429(this, this.field_22787.field_1690)));
        add(x + half + 4, top + 19, width - half - 4, 15, "Mods", "mods", () -> ModMenuBridge.open(this));
        // The label depends on method_1542. The action hands this screen and a follow-up callback
        // to method_46552 instead of leaving directly.
        add(x, top + 38, width, 15, this.field_22787.method_1542() ? "Save & Quit" : "Disconnect", "logout", () ->
                this.field_22787.method_44377().method_46552(this.field_22787, this, () ->
                        this.field_22787.method_73360(class_638.field_61021), true));
    }

    private void add(int x, int y, int w, int h, String label, String icon, Runnable action) {
        this.method_37063(new PauseButton(x, y, w, h, label, icon, action));
    }

    /**
     * Read on every frame by each button, so changing the setting takes effect without reopening
     * the menu.
     */
    private static boolean motionOff() {
        return VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
    }

    @Override public void method_25419() {
        this.field_22787.method_1507(null);
        this.field_22787.field_1729.method_1612();
    }

    private final class PauseButton extends class_339 {
        private final Runnable action;
        private final String icon;
        // Animated hover/focus highlight.
        private final Spring hover = new Spring(0.0);

        PauseButton(int x, int y, int w, int h, String label, String icon, Runnable action) {
            super(x, y, w, h, Glass.label(label));
            this.icon = icon;
            this.action = action;
        }

        @Override protected void method_48579(class_332 g, int mx, int my, float delta) {
            // The highlight target is 1 only while the button is active and hovered or focused.
            float target = field_22763 && (method_49606() || method_25370()) ? 1f : 0f;
            float focus = motionOff() ? hover.snap(target) : hover.to(target);
            // Inactive buttons fade to 45% of the widget's alpha; every layer below is multiplied
            // by this value.
            float alpha = field_22765 * (field_22763 ? 1f : 0.45f);
            Glass.rounded(g, method_46426(), method_46427(), field_22758, field_22759, 2f,
                    Colors.alpha(Colors.mix(0xFF202020, 0xFF363636, focus), 0.88 * alpha));
            SdfRenderer.rect(g, method_46426(), method_46427(), field_22758, field_22759, 2f,
                    Colors.alpha(Colors.mix(0xFF555555, 0xFF999999, focus),
                            (0.22 + focus * 0.35) * alpha), 22);
            // The outer ring, 2 px outside the button, appears only when method_25370 is true,
            // marking keyboard focus apart from mouse hover.
            if (method_25370()) {
                SdfRenderer.rect(g, method_46426() - 2, method_46427() - 2, field_22758 + 4,
                        field_22759 + 4, 3f, Colors.alpha(0xFFEEEEEE, 0.8 * alpha), 22);
            }
            String label = method_25369().getString();
            float scale = 0.72f, iconSize = 8f, gap = 4f;
            // The icon and the scaled text are centred as one unit. Example: a 50 px label gives 8
            // + 4 + 36 = 48 px of content, so in a 108 px button it starts 30 px in.
            float contentWidth = iconSize + gap + Glass.textWidth(label) * scale;
            float x = method_46426() + (field_22758 - contentWidth) / 2f;
            int ink = Colors.alpha(0xFFF0F0F0, alpha);
            StudioIcons.draw(g, icon, x, method_46427() + (field_22759 - iconSize) / 2f, iconSize, Colors.alpha(Colors.mix(0xFFBBBBBB, 0xFFEEEEEE, focus), alpha));
            // 9 × scale is used as the height of a text line when centring the label vertically.
            StudioChrome.scaled(g, label, x + iconSize + gap, method_46427() + (field_22759 - 9f * scale) / 2f, scale, ink);
        }

        @Override public void method_25348(class_11909 event, boolean doubled) { action.run(); }

        @Override public boolean method_25404(class_11908 input) {
            // Enter, keypad Enter and Space trigger the button only while it is active and
            // focused. The press sound plays before the action runs, and any other key goes to the
            // default handling.
            if (field_22763 && method_25370() && (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER || input.comp_4795() == GLFW.GLFW_KEY_SPACE)) {
                this.method_25354(DaldebexPauseScreen.this.field_22787.method_1483());
                action.run();
                return true;
            }
            return super.method_25404(input);
        }

        /**
         * Narration output uses the widget's default narration.
         */
        @Override protected void method_47399(class_6382 output) { this.method_37021(output); }
    }
}
