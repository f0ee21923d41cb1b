/*
 * Holds one colour as hue, saturation and brightness, seeded from a "#RRGGBB" string, and lets the
 * user edit it on a dialog at fixed positions. press uses the pointer position to decide whether
 * the wheel or the brightness bar is being dragged and stores that in dragging; drag then updates
 * the matching components until release clears it. draw paints the dialog at the same hard-coded
 * coordinates that press and drag test, builds the wheel texture on first use and places a marker
 * from the current hue and saturation. hex reads the edited colour back as six uppercase digits.
 */
package dev.daldebex.visuals.gui.components;

import dev.daldebex.visuals.gui.themes.Theme;

import java.awt.Color;

import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

public final class ColourPicker {
  /**
   * Every picker shares this one texture id; registered records whether draw has already uploaded
   * the wheel to it, so the 192×192 pixel loop runs once per process.
   */
  private static final class_2960 WHEEL = class_2960.method_60655("glassvisuals", "dynamic/colour_wheel");
  private static boolean registered;

  private float hue;
  private float saturation;
  private float brightness;
  private final int original;
  /**
   * 0 when idle, 1 while dragging on the wheel, 2 while dragging on the brightness bar; press sets
   * it and release clears it.
   */
  private int dragging;

  public ColourPicker(final String hex) {
    // Expects "#RRGGBB": the first character is skipped, the rest is parsed as hex, and alpha is
    // forced opaque; non-hex input throws NumberFormatException. For "#FF8000", original becomes
    // 0xFFFF8000, hue comes out near 0.084, and saturation and brightness are both 1.
    original = 0xFF000000 | Integer.parseInt(hex.substring(1), 16);
    final var values = Color.RGBtoHSB(original >> 16 & 255, original >> 8 & 255, original & 255, null);
    hue = values[0];
    saturation = values[1];
    brightness = values[2];
  }

  public String hex() {
    // HSBtoRGB sets the alpha byte, so it is masked off to make %06X print exactly six digits.
    return String.format("#%06X", Color.HSBtoRGB(hue, saturation, brightness) & 0x00FFFFFF);
  }

  public void press(final double mouseX, final double mouseY) {
    // Centre (231, 212) and radius 80 match the 160-pixel wheel drawn at (151, 132), and the box
    // matches the brightness bar. A press elsewhere leaves dragging as it was, and drag then
    // applies the press position at once.
    if (Math.hypot(mouseX - 231, mouseY - 212) <= 80) dragging = 1;
    else if (mouseX >= 341 && mouseX <= 471 && mouseY >= 235 && mouseY <= 260) dragging = 2;
    drag(mouseX, mouseY);
  }

  public void drag(final double mouseX, final double mouseY) {
    if (dragging == 1) {
      // atan2 returns a value in (-π, π]; dividing by 2π, adding 1 and taking % 1 maps it onto [0,
      // 1), so a point straight below the centre gives 0.25. The distance over 80 is clamped, so
      // dragging past the rim keeps saturation at 1.
      hue = (float) ((Math.atan2(mouseY - 212, mouseX - 231) / (Math.PI * 2) + 1) % 1);
      saturation = (float) Math.clamp(Math.hypot(mouseX - 231, mouseY - 212) / 80, 0, 1);
    } else if (dragging == 2) {
      // The bar spans x 341 to 471, so mouseX 406 gives brightness 0.5.
      brightness = (float) Math.clamp((mouseX - 341) / 130, 0, 1);
    }
  }

  public void release() {
    dragging = 0;
  }

  public void draw(final class_332 graphics, final String title) {
    if (!registered) {
      final var image = new class_1011(192, 192, false);
      for (int y = 0; y < 192; y++) {
        for (int x = 0; x < 192; x++) {
          final var dx = x + .5 - 96;
          final var dy = y + .5 - 96;
          final var radius = Math.hypot(dx, dy);
          // Sampling at pixel centres and clamping 96 - radius to [0, 1] fades only the outermost
          // pixel: radius 95.5 gives alpha 127.
          final var alpha = (int) (255 * Math.clamp(96 - radius, 0, 1));
          // Uses the same angle mapping as drag at full brightness; the bar shows brightness
          // separately.
          final var colour = Color.HSBtoRGB((float) ((Math.atan2(dy, dx) / (Math.PI * 2) + 1) % 1), (float) Math.min(1, radius / 95), 1);
          image.method_61941(x, y, alpha << 24 | colour & 0x00FFFFFF);
        }
      }
      class_310.method_1551().method_1531().method_4616(WHEEL, new class_1043(() -> "Colour wheel", image));
      registered = true;
    }
    graphics.method_25294(0, 0, 620, 410, 0xA0060A10);
    Glass.rounded(graphics, 118, 83, 384, 267, 12, 0xFF171B24);
    Glass.text(graphics, title, 138, 101, Theme.text());
    graphics.method_25290(class_10799.field_56883, WHEEL, 151, 132, 0, 0, 160, 160, 160, 160);
    // Inverse of drag: hue and saturation are turned back into screen coordinates, so the marker
    // sits where the pointer set it.
    final var markerX = 231 + (float) Math.cos(hue * Math.PI * 2) * saturation * 80;
    final var markerY = 212 + (float) Math.sin(hue * Math.PI * 2) * saturation * 80;
    Glass.rounded(graphics, markerX - 5, markerY - 5, 10, 10, 5, 0xFF101319);
    Glass.rounded(graphics, markerX - 3, markerY - 3, 6, 6, 3, 0xFFFFFFFF);
    Glass.scaled(graphics, "Original", 341, 140, .8f, Theme.quiet());
    Glass.scaled(graphics, "New", 416, 140, .8f, Theme.quiet());
    Glass.rounded(graphics, 341, 157, 56, 45, 6, original);
    Glass.rounded(graphics, 415, 157, 56, 45, 6, Color.HSBtoRGB(hue, saturation, brightness));
    Glass.scaled(graphics, "Brightness", 341, 220, .85f, Theme.muted());
    Glass.gradient(graphics, 341, 242, 130, 9, 4, 0xFF000000, Color.HSBtoRGB(hue, saturation, 1), "Horizontal");
    // The 6-pixel knob is offset by 3, so its centre lands on 341 + brightness × 130.
    Glass.rounded(graphics, 338 + brightness * 130, 239, 6, 15, 3, 0xFFFFFFFF);
    Glass.scaled(graphics, "Drag to choose a colour", 145, 310, .7f, Theme.quiet());
    Glass.rounded(graphics, 245, 307, 110, 26, 5, 0xFF252B36);
    Glass.center(graphics, "Cancel", 300, 316, Theme.muted());
    Glass.rounded(graphics, 365, 307, 110, 26, 5, 0xFF364158);
    Glass.center(graphics, "Apply", 420, 316, Theme.text());
  }
}
