/*
 * Draws three enchanted sample items side by side, then a hint line that tells the user whether
 * the preview reflects their settings.
 */
package dev.daldebex.visuals.modules.glint;

import dev.daldebex.visuals.gui.components.Glass;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_9334;

public final class GlintPreview {
    public static void draw(class_332 g, float x, float y, float width) {
        class_1792[] samples = {class_1802.field_8802, class_1802.field_22028, class_1802.field_8102};
        for (int i = 0; i < samples.length; i++) {
            class_1799 stack = new class_1799(samples[i]);
            // Forces the glint on so each sample shows it without real enchantments.
            stack.method_57379(class_9334.field_49641, true);
            g.method_51448().pushMatrix();
            // Centres each item in its third of the width; 24 is half of a 16-pixel icon drawn at
            // triple scale.
            g.method_51448().translate(x + (i + .5f) * width / 3f - 24, y + 4);
            g.method_51448().scale(3, 3);
            g.method_51427(stack, 0, 0);
            g.method_51448().popMatrix();
        }
        String hint = EnchantGlint.enabled() ? "Live enchanted-item preview" : "Enable Enchant Glint+ to preview changes";
        // A glint strength of 0 overrides the other hint, since no glint would show at all.
        if (class_310.method_1551().field_1690.method_48581().method_41753() == 0)
            hint = "Minecraft Glint Strength is 0 - raise it in Video Settings";
        Glass.text(g, hint, x, y + 62, 0xFFC6CBD6);
    }

    private GlintPreview() {}
}
