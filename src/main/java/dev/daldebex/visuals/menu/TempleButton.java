/*
 * A clickable widget that paints itself each frame. It eases a hover value through its spring,
 * fills a rounded background blended between two shades by that value, prints the label when the
 * button is wide enough, then draws one of four line icons in a translated and scaled local space.
 * A click runs the stored action directly. Enter, keypad Enter or Space run it too, after a sound,
 * but only while field_22763 is set and method_25370 reports true.
 */
package dev.daldebex.visuals.menu;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.gui.components.Spring;
import dev.daldebex.visuals.gui.components.StudioChrome;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;
import org.lwjgl.glfw.GLFW;

/**
 * The title screen navigation button: a rounded panel with a line-drawn icon and,
 * when wide enough, a label. A single spring eases the hover highlight.
 */
public final class TempleButton extends class_339 {
    private final Runnable action;
    /**
     * Picks the mark drawn by drawIcon. It is fixed at construction, so the icon never changes for
     * the life of the button.
     */
    private final int icon;
    /**
     * Starts at 0, so a new button is drawn unlit. Each render sets its target to 1 or 0 through
     * to(), and the returned value is the blend weight for the background.
     */
    private final Spring focus = new Spring(0.0);

    public TempleButton(int x, int y, int width, int height, String label, int icon, Runnable action) {
        // The label goes through Glass.label before the superclass gets it. Render reads it back
        // with method_25369().getString().
        super(x, y, width, height, Glass.label(label));
        this.icon = icon;
        this.action = action;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The spring eases the background toward its lit shade while hovered or focused.
        float hover = this.focus.to(this.field_22763 && (this.method_49606() || this.method_25370()) ? 1 : 0);

        float x = this.method_46426();
        float y = this.method_46427();
        // Background alpha is 0.96 times field_22765, so a field_22765 of 0.5 draws the panel at
        // 0.48. The corner radius stays 6 whatever the size.
        Glass.rounded(graphics, x, y, this.field_22758, this.field_22759, 6.0f, Colors.alpha(Colors.mix(0x24262B, 0x3A3D44, hover), 0.96 * this.field_22765));

        // The icon leads from the left; only a wide button gives its label room.
        // A narrow one centres the single mark.
        int ink = Colors.alpha(0xF3F4F6, this.field_22765 * (this.field_22763 ? 1 : 0.4));
        // A width of 36 is the cut-off. Above it the label shows, and the translate below uses the
        // same threshold to choose where the icon is anchored.
        if (this.field_22758 > 36) {
            // The label starts 31 px from the left, past the icon, and is centred for a 9 px text
            // height. For a 20 px tall button with integer y this gives y + 5.5, which rounds to y
            // + 6.
            StudioChrome.text(graphics, this.method_25369().getString(), x + 31, Math.round(y + (this.field_22759 - 9) / 2f), ink);
        }
        // The push and pop keep the translate and scale below from leaking into later drawing on
        // the same graphics, so the two calls must stay paired.
        graphics.method_51448().pushMatrix();
        // A narrow button puts the icon origin at its horizontal centre. A wide one puts it 0.66 ×
        // height from the left, so a 20 px tall button places it 13.2 px in, short of the label at
        // 31. Vertically the icon is always centred.
        graphics.method_51448().translate(x + (this.field_22758 <= 36 ? this.field_22758 / 2f : this.field_22759 * 0.66f), y + this.field_22759 / 2f);
        // Icon coordinates use a frame where a height of 26 maps to scale 1, so a 13 px tall
        // button draws them at half size.
        graphics.method_51448().scale(this.field_22759 / 26f, this.field_22759 / 26f);
        drawIcon(graphics, this.icon, ink);
        graphics.method_51448().popMatrix();
    }

    /** A hairline circle, drawn as chords. */
    private static void circle(class_332 graphics, float cx, float cy, float radius, int color) {
        // Each of the 24 chords spans π/12, which is 15 degrees. The last chord, at i = 23, ends
        // at 2π and closes the ring.
        int steps = 24;
        for (int i = 0; i < steps; i++) {
            double a0 = Math.PI * i / (steps / 2.0);
            double a1 = Math.PI * (i + 1) / (steps / 2.0);
            Glass.line(graphics, cx + Math.cos(a0) * radius, cy + Math.sin(a0) * radius,
                cx + Math.cos(a1) * radius, cy + Math.sin(a1) * radius, 0.7, color);
        }
    }

    /** A head over shoulders. */
    private static void person(class_332 graphics, float x, float y, float scale, int color) {
        // The head is centred 3 units above the anchor with radius 2.5, so before scaling it spans
        // y − 5.5 to y − 0.5 and stays clear of the shoulder line at y + 1.
        circle(graphics, x, y - 3 * scale, 2.5f * scale, color);
        // The six segments below trace a closed outline: up the left side, slope in, across the
        // shoulders, slope out, down the right side, then along the base at y + 6.
        Glass.line(graphics, x - 4 * scale, y + 6 * scale, x - 4 * scale, y + 3 * scale, 0.8, color);
        Glass.line(graphics, x - 4 * scale, y + 3 * scale, x - 2 * scale, y + 1 * scale, 0.8, color);
        Glass.line(graphics, x - 2 * scale, y + 1 * scale, x + 2 * scale, y + 1 * scale, 0.8, color);
        Glass.line(graphics, x + 2 * scale, y + 1 * scale, x + 4 * scale, y + 3 * scale, 0.8, color);
        Glass.line(graphics, x + 4 * scale, y + 3 * scale, x + 4 * scale, y + 6 * scale, 0.8, color);
        Glass.line(graphics, x - 4 * scale, y + 6 * scale, x + 4 * scale, y + 6 * scale, 0.8, color);
    }

    /**
     * The button marks: 0 a person, 1 two people, 2 a rayed sun, anything else a
     * doorway for leaving.
     */
    private static void drawIcon(class_332 graphics, int icon, int color) {
        if (icon == 0) {
            person(graphics, 0, 0, 1f, color);
        } else if (icon == 1) {
            // The second figure is smaller and sits one unit lower, offset to the right of the
            // first.
            person(graphics, -3, 0, 0.8f, color);
            person(graphics, 4, 1, 0.65f, color);
        } else if (icon == 2) {
            // An outer ring of radius 4 and an inner ring of 1.4. The eight rays start on the
            // outer ring at multiples of π/4 and run out to radius 6.
            circle(graphics, 0, 0, 4, color);
            circle(graphics, 0, 0, 1.4f, color);
            for (int i = 0; i < 8; i++) {
                double a = Math.PI * i / 4;
                Glass.line(graphics, Math.cos(a) * 4, Math.sin(a) * 4, Math.cos(a) * 6, Math.sin(a) * 6, 1.0, color);
            }
        } else {
            // A doorway, with a dot for the handle.
            Glass.line(graphics, -5, -6, 3, -6, 1.0, color);
            Glass.line(graphics, -5, -6, -5, 6, 1.0, color);
            Glass.line(graphics, -5, 6, 3, 6, 1.0, color);
            Glass.line(graphics, 3, -6, 3, 6, 1.0, color);
            // These two lines join x = −1 to the frame's top-left corner and form a slanted panel
            // inside the frame.
            Glass.line(graphics, -1, -4, -1, 5, 1.0, color);
            Glass.line(graphics, -1, -4, -5, -6, 1.0, color);
            Glass.dot(graphics, 1, 1, 1.0, color, 0.0);
        }
    }

    @Override
    public void method_25348(class_11909 click, boolean doubled) {
        // The doubled flag is ignored, so each call runs the action once.
        this.action.run();
    }

    @Override
    public boolean method_25404(class_11908 input) {
        // The key is handled only when field_22763 is set and method_25370 is true. Enter, keypad
        // Enter and Space all count.
        if (this.field_22763 && this.method_25370()
            && (input.comp_4795() == GLFW.GLFW_KEY_ENTER || input.comp_4795() == GLFW.GLFW_KEY_KP_ENTER || input.comp_4795() == GLFW.GLFW_KEY_SPACE)) {
            // The sound plays first, through the client's method_1483. Then the action runs, and
            // returning true reports the key as consumed.
            this.method_25354(class_310.method_1551().method_1483());
            this.action.run();
            return true;
        }
        // Any other key, or a press while the conditions above fail, goes to the superclass.
        return super.method_25404(input);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        // Narration is left entirely to method_37021.
        this.method_37021(builder);
    }
}
