/*
 * Supplies the shared look for configuration dialogs: a helper that trims text with an ellipsis, a
 * dimmed backdrop panel, a clickable button and a padded text field. The button draws a two-line
 * list row when it has a subtitle and a single centred label otherwise. In both layouts the hover
 * or focus state is eased through a Spring, and the button runs its Runnable when clicked or when
 * Enter or Space is pressed. The field moves its editor inward and draws its own surface over the
 * box it was given.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.Spring;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

/** Studio-matched controls for configuration dialogs. */
final class ConfigUi {
    private ConfigUi() {
    }

    /**
     * Text that already fits is returned as is; otherwise one trailing character is dropped at a
     * time until the text plus an ellipsis fits. If even the ellipsis alone is too wide, the loop
     * empties the text and only the ellipsis is returned.
     */
    static String fit(String text, int width) {
        if (Glass.textWidth(text) <= width) {
            return text;
        }
        while (!text.isEmpty() && Glass.textWidth(text + "\u2026") > width) {
            text = text.substring(0, text.length() - 1);
        }
        return text + "\u2026";
    }

    static void panel(class_332 g, int w, int h) {
        // Nothing is drawn, neither the dim layer nor the panel, while the current screen is a
        // StudioScreen whose configsActive() is true.
        if (class_310.method_1551().field_1755 instanceof StudioScreen studio
                && studio.configsActive()) {
            return;
        }
        g.method_25294(0, 0, w, h, 0xA6080B10);
        // The panel is capped at 744 wide and keeps a 6-pixel margin on each side of narrow
        // windows; e.g. w = 600 gives a 588-wide panel starting at x = 6.
        int panelWidth = Math.min(744, w - 12);
        StudioChrome.surface(g, (w - panelWidth) / 2F, 6, panelWidth, h - 12,
                16, 0.96, false);
    }

    /** Spring-enabled replacement for Minecraft's vanilla button. */
    static final class Button extends class_339 {
        private final Runnable run;
        private final boolean selected;
        private final String subtitle;
        /**
         * Starts at rest at 0; the value returned by to() each frame is used as the hover strength
         * for both layouts.
         */
        private final Spring hover = new Spring(0);

        Button(String title, String subtitle, int x, int y, int width, int height,
               boolean selected, Runnable run) {
            super(x, y, width, height, class_2561.method_43470(title));
            this.subtitle = subtitle;
            this.selected = selected;
            this.run = run;
        }

        @Override
        protected void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
            // The target is 1 while method_49606() or method_25370() reports true and 0 otherwise,
            // so focus lights the button the same way hovering does.
            float hoverAmount = hover.to(method_49606() || method_25370() ? 1 : 0);
            // Subtitled buttons draw as a row, with the title at +6 and the subtitle at 0.8 scale
            // at +21.
            if (subtitle != null) {
                StudioChrome.row(g, method_46426(), method_46427(), field_22758,
                        selected ? 1 : 0, hoverAmount);
                StudioChrome.text(g, fit(method_25369().getString(), field_22758 - 24),
                        method_46426() + 12, method_46427() + 6, Theme.text());
                // The width is divided by 0.8 because the text is drawn scaled down; e.g. width
                // 200 leaves 176 pixels, which allows 220 unscaled units of subtitle.
                StudioChrome.scaled(g, fit(subtitle, (int) ((field_22758 - 24) / 0.8)),
                        method_46426() + 12, method_46427() + 21, 0.8F, Theme.muted());
                return;
            }
            // The surface is outlined when the button is selected or focused, and hover adds an
            // accent tint of up to 9% alpha, inset by 1 pixel.
            StudioChrome.surface(g, method_46426(), method_46427(), field_22758, field_22759,
                    6, 0.85, selected || method_25370());
            if (hoverAmount > 0) {
                Glass.rounded(g, method_46426() + 1, method_46427() + 1, field_22758 - 2,
                        field_22759 - 2, 6, Colors.alpha(Theme.accent(), hoverAmount * 0.09));
            }
            // The label is centred vertically using a 9-pixel text height; when field_22763 is
            // false it is drawn in the quiet colour.
            StudioChrome.center(g, fit(method_25369().getString(), field_22758 - 12),
                    method_46426() + field_22758 / 2F, method_46427() + (field_22759 - 9) / 2F,
                    field_22763 ? Theme.text() : Theme.quiet());
        }

        @Override
        public void method_25348(class_11909 click, boolean doubleClick) {
            // Clicks run the action only while field_22763 is set.
            if (field_22763) {
                run.run();
            }
        }

        @Override
        public boolean method_25404(class_11908 input) {
            // Enter and Space trigger the same action and consume the key; every other key goes to
            // the superclass.
            if (field_22763 && (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_SPACE)) {
                run.run();
                return true;
            }
            return super.method_25404(input);
        }

        @Override
        protected void method_47399(class_6382 builder) {
            method_37021(builder);
        }
    }

    /** Padded text field with Studio's compact surface behind Minecraft's editor. */
    static final class Field extends class_342 {
        Field(int x, int y, int width, String placeholder) {
            // The editor sits 8 pixels right, 7 pixels down and 16 pixels narrower than the
            // requested box, with a fixed height of 16. The render method subtracts the same
            // offsets to paint a 26-tall surface over the original bounds.
            super(class_310.method_1551().field_1772, x + 8, y + 7,
                    width - 16, 16, class_2561.method_43470(placeholder));
            method_1858(false);
            method_47404(Glass.label(placeholder));
            method_1868(Theme.text());
        }

        @Override
        public void method_48579(class_332 g, int mouseX, int mouseY, float delta) {
            StudioChrome.surface(g, method_46426() - 8, method_46427() - 7,
                    field_22758 + 16, 26, 7, 0.90, method_25370());
            super.method_48579(g, mouseX, mouseY, delta);
        }
    }
}
