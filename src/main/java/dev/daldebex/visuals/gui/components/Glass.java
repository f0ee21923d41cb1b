/*
 * Static drawing helpers that the other components call for text, rounded shapes, gradients, lines
 * and dots. Text goes through label, which applies the UI font style, and then through ordered,
 * which caches the result per selected font. textWidth measures that same cached form, so centring
 * agrees with what text draws. Shapes are handed to SdfRenderer with a numeric last argument,
 * while line draws a filled rectangle under a rotated matrix. Each method that changes the
 * graphics matrix pushes before the change and pops after it.
 */
package dev.daldebex.visuals.gui.components;

import dev.daldebex.visuals.gui.FontSelection;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.BoundedCache;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_5481;

/** Shared drawing helpers: rounded glass cards, glowing strokes, dots and text. */
public final class Glass {
  /**
   * Base style only; on every call label swaps in the font that FontSelection.replace returns, so
   * labels follow the current selection.
   */
  private static final class_2583 FONT = class_2583.field_24360.method_27704(new class_11719.class_11721(class_2960.method_60655("visualbyaxolbtc", "ui")));
  /** Ordered text keyed by font and string; the bound keeps memory predictable. */
  private static final BoundedCache<String, class_5481> TEXT = new BoundedCache<>(512);

  public static class_5481 ordered(final String text) {
    final String font = FontSelection.selected();
    // The NUL separator keeps the font and the text from running into one ambiguous key, and
    // because the font is part of the key, a font change produces new entries instead of stale
    // ones. Strings over 256 characters are built fresh each time and never enter the cache.
    return text.length() > 256 ? label(text).method_30937() : TEXT.computeIfAbsent(font + "\0" + text, ignored -> label(text).method_30937());
  }

  public static class_2561 label(final String text) {
    return class_2561.method_43470(text).method_10862(FONT.method_27704(FontSelection.replace(FONT.method_27708())));
  }

  public static int textWidth(final String text) {
    return class_310.method_1551().field_1772.method_30880(ordered(text));
  }

  public static void text(final class_332 graphics, final String text, final float x, final float y, final int colour) {
    // Coordinates are rounded to whole pixels; the final true is the only difference from
    // StudioChrome.text, which passes false.
    graphics.method_51430(class_310.method_1551().field_1772, ordered(text), Math.round(x), Math.round(y), colour, true);
  }

  public static void center(final class_332 graphics, final String text, final float centreX, final float y, final int colour) {
    // A string 40 pixels wide centred on 300 starts at x 280.
    text(graphics, text, centreX - textWidth(text) / 2f, y, colour);
  }

  public static void scaled(final class_332 graphics, final String text, final float x, final float y, final float scale, final int colour) {
    graphics.method_51448().pushMatrix();
    // Translating before scaling keeps the text origin at (x, y) and shrinks only the glyphs;
    // popMatrix restores the matrix for later draws.
    graphics.method_51448().translate(x, y);
    graphics.method_51448().scale(scale, scale);
    text(graphics, text, 0, 0, colour);
    graphics.method_51448().popMatrix();
  }

  public static void rounded(final class_332 graphics, final float x, final float y, final float width, final float height, final float radius, final int colour) {
    SdfRenderer.rect(graphics, x, y, width, height, radius, colour, 0);
  }

  public static void panel(final class_332 graphics, final float x, final float y, final float width, final float height, final double opacity) {
    // A soft shadow, 3 px wider on each side and reaching 5 px lower, is drawn first so the card
    // covers it. Opacity is floored at 0.96, so a request for 0.5 still draws at 0.96.
    rounded(graphics, x - 3, y + 5, width + 6, height + 3, 13, 0x20000000);
    gradient(graphics, x, y, width, height, 10, Colors.alpha(Theme.surface(), Math.max(.96D, opacity)), Colors.alpha(Theme.surfaceEnd(), Math.max(.96D, opacity)), "Vertical");
  }

  public static void gradient(final class_332 graphics, final float x, final float y, final float width, final float height, final float radius, final int start, final int end, final String mode) {
    // The midpoint colour takes the mean of both alphas, (startA + endA) / 510, so alphas of 255
    // and 0 give 0.5.
    final var middle = Colors.alpha(Colors.mix(start, end, .5), (((start >>> 24) + (end >>> 24)) / 510D));
    final boolean vertical = "Vertical".equals(mode);
    final boolean diagonal = "Diagonal".equals(mode);
    // The four colours go in with start first and end last. Vertical repeats start then end,
    // Diagonal puts the midpoint in both middle slots, and any other mode string alternates end
    // and start for a horizontal blend.
    SdfRenderer.gradient(graphics, x, y, width, height, radius, start,
        vertical ? start : diagonal ? middle : end, vertical ? end : diagonal ? middle : start, end, 1);
  }

  public static void line(final class_332 graphics, final double x1, final double y1, final double x2, final double y2, final double width, final int colour) {
    final var dx = x2 - x1;
    final var dy = y2 - y1;
    final var length = Math.sqrt(dx * dx + dy * dy);
    // Below 0.1 the angle is not usable, and very long lines are dropped too; nothing is drawn in
    // either case.
    if (length < .1 || length > 16000) return;
    graphics.method_51448().pushMatrix();
    graphics.method_51448().translate((float) x1, (float) y1);
    graphics.method_51448().rotate((float) Math.atan2(dy, dx));
    // After the rotation the line is a rectangle along the x axis; the int casts truncate, so a
    // width of 3 spans -1 to 1.
    graphics.method_25294(0, (int) -Math.max(.5, width / 2), (int) Math.ceil(length), (int) Math.max(1, width / 2), colour);
    graphics.method_51448().popMatrix();
  }

  public static void glowLine(final class_332 graphics, final double x1, final double y1, final double x2, final double y2, final double width, final int colour, final double intensity) {
    if (intensity > 0) {
      // Two wider, faint passes form the glow, and the full-colour core is drawn over them; an
      // intensity of 0 or less draws only the core.
      line(graphics, x1, y1, x2, y2, width + 5, Colors.alpha(colour, intensity * .07));
      line(graphics, x1, y1, x2, y2, width + 2, Colors.alpha(colour, intensity * .15));
    }
    line(graphics, x1, y1, x2, y2, width, colour);
  }

  public static void dot(final class_332 graphics, final double cx, final double cy, final double r, final int colour, final double intensity) {
    if (intensity > 0) {
      // r is the core's diameter; the halos are 5r and 3.2r wide, and all three share the centre
      // (cx, cy).
      rounded(graphics, (float) (cx - r * 2.5), (float) (cy - r * 2.5), (float) (r * 5), (float) (r * 5), (float) (r * 2.5), Colors.alpha(colour, intensity * .045));
      rounded(graphics, (float) (cx - r * 1.6), (float) (cy - r * 1.6), (float) (r * 3.2), (float) (r * 3.2), (float) (r * 1.6), Colors.alpha(colour, intensity * .13));
    }
    rounded(graphics, (float) (cx - r * .5), (float) (cy - r * .5), (float) r, (float) r, (float) (r * .5), colour);
  }

  public static void logo(final class_332 graphics, final float centreX, final float centreY, final float size, final int colour) {
    SdfRenderer.rect(graphics, centreX - size, centreY - size, size * 2, size * 2, 0, colour, 9);
  }

  public static boolean contains(final double mouseX, final double mouseY, final double x, final double y, final double width, final double height) {
    // Half-open box: the left and top edges count as inside and the right and bottom edges do not,
    // so two boxes sharing an edge never both claim a point.
    return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
  }

  private Glass() {
  }
}
