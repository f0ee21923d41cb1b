/*
 * A clickable button drawn with the Glass helpers, whose highlight eases between idle and active
 * through a Spring instead of switching at once. Each render drives the spring toward 1 while
 * method_49606 or method_25370 is true and toward 0 otherwise. That value then scales the
 * background, the underline and the label colour. compact switches to a flatter style.
 */
package dev.daldebex.visuals.gui.components;

import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_1144;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_6382;

public final class GlassButton extends class_339 {
  private final Runnable action;
  private final Spring hover = new Spring(0);
  private boolean compact;

  /**
   * Fluent setter meant to be chained onto the constructor; nothing switches the button back to
   * the normal style.
   */
  public GlassButton compact() {
    compact = true;
    return this;
  }

  public GlassButton(final int x, final int y, final int width, final int height, final String label, final Runnable action) {
    super(x, y, width, height, Glass.label(label));
    this.action = action;
  }

  @Override
  protected void method_48579(final class_332 graphics, final int mouseX, final int mouseY, final float partialTick) {
    final float anim = hover.to(method_49606() || method_25370() ? 1 : 0);
    if (compact) {
      final float x = method_46426(), y = method_46427(), h = field_22759;
      // The fill alpha is proportional to anim, so a compact button shows no fill until it is
      // highlighted; every alpha here is also multiplied by field_22765.
      Glass.rounded(graphics, x, y, field_22758, h, 2, Colors.alpha(0xC4D2DE, 0.09 * anim * field_22765));
      final String text = method_25369().getString();
      final float scale = h <= 18 ? 0.73f : 0.81f;
      // Centres the label on a text height of 9: a height of 18 gives scale 0.73 and a top offset
      // of about 5.7.
      Glass.scaled(graphics, text, x + (field_22758 - Glass.textWidth(text) * scale) / 2f, y + (h - 9 * scale) / 2f, scale,
          Colors.alpha(Colors.mix(0xFFCFD6DF, 0xFFF4F6FA, anim), field_22765));
      return;
    }
    // The fill widens by anim and shifts left by half of that, so it grows evenly by up to one
    // pixel.
    SdfRenderer.rect(graphics, method_46426() - anim * .5f, method_46427(), field_22758 + anim, field_22759, 4,
        Colors.alpha(0x202A38, (0.28 + anim * 0.18) * field_22765), 1);
    // Accent underline over the middle 36% of the width, skipped while anim is near zero.
    if (anim > 0.01) Glass.rounded(graphics, method_46426() + field_22758 * .32f, method_46427() + field_22759 - 1,
        field_22758 * .36f, 1, 0, Colors.alpha(Theme.accent(), anim * .55 * field_22765));
    final String label = method_25369().getString();
    final float scale = 0.87f;
    Glass.scaled(graphics, label, method_46426() + field_22758 / 2f - Glass.textWidth(label) * scale / 2f, method_46427() + (field_22759 - 8) / 2f, scale, Colors.alpha(Colors.mix(0xFFD0D2DB, Theme.text(), anim), field_22765));
  }

  @Override
  public void method_25348(final class_11909 click, final boolean doubleClick) {
    // Runs the action on every click; doubleClick is not consulted.
    action.run();
  }

  @Override
  public void method_25354(final class_1144 soundManager) {
  }

  @Override
  protected void method_47399(final class_6382 output) {
    method_37021(output);
  }
}
