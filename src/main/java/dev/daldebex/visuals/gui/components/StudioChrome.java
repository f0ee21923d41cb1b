/*
 * Draws the studio's backgrounds and controls in one of three looks chosen by
 * config().guiAppearance. "Classic" uses flat gradients, "Weathered Glass" goes to
 * weatheredSurface, and any other value gets the tinted glass of bubble. surface, row and search
 * branch on glassTheme, while navigation, toggle and slider draw the same way in every look.
 * Callers pass animation values such as hover, focus, active and selected as fractions; these fade
 * the colours and, through small thresholds, decide whether accents are drawn.
 */
package dev.daldebex.visuals.gui.components;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.themes.Theme;
import dev.daldebex.visuals.rendering.shaders.SdfRenderer;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_310;
import net.minecraft.class_332;

public final class StudioChrome {
  private StudioChrome() {
  }

  public static boolean glassTheme() {
    // Any value other than "Classic", including null, counts as a glass look.
    return !"Classic".equals(VisualsByDaldebex.config().guiAppearance);
  }

  private static void bubble(final class_332 graphics, final float x, final float y, final float width, final float height,
                             final float radius, final boolean selected) {
    // Capping the corner at half the height keeps short rows from getting a radius larger than a
    // pill shape.
    final var corner = Math.min(height / 2, radius);
    if ("Weathered Glass".equals(VisualsByDaldebex.config().guiAppearance)) {
      weatheredSurface(graphics, x, y, width, height, corner, selected);
      return;
    }
    // Selected surfaces take 13% of the accent, against 3.5% otherwise. Heights over 100 are
    // treated as containers and drawn more opaque.
    final var tint = Colors.mix(0xFF132222, Theme.accent(), selected ? .13 : .035);
    Glass.gradient(graphics, x, y, width, height, corner,
        Colors.alpha(tint, height > 100 ? .66 : .38), Colors.alpha(0xFF090F12, height > 100 ? .79 : .53), "Vertical");
    SdfRenderer.rect(graphics, x, y, width, height, corner, selected ? Colors.alpha(Theme.accent(), .48) : 0x389AC5C1, 22);
    // A second outline is inset by 1.4 px on each side; its radius shrinks by the same amount but
    // stays at least 1.
    SdfRenderer.rect(graphics, x + 1.4f, y + 1.4f, width - 2.8f, height - 2.8f,
        Math.max(1, corner - 1.4f), 0x12FFFFFF, 22);
    // A top sheen between the rounded corners, at most 24 px tall, fading to transparent
    // downwards.
    Glass.gradient(graphics, x + corner, y + 1, width - corner * 2, Math.min(height * .28f, 24), 3,
        0x16DFFAF5, 0x00DFFAF5, "Vertical");
    Glass.rounded(graphics, x + corner, y + .8f, width - corner * 2, .7f, 0, 0x32E5FFF9);
  }

  private static void weatheredSurface(final class_332 graphics, final float x, final float y,
                                       final float width, final float height, final float radius,
                                       final boolean selected) {
    final var container = height > 100;
    final var tint = Colors.mix(0xFF303E48, Theme.accent(), selected ? .1 : .02);
    Glass.gradient(graphics, x, y, width, height, radius,
        Colors.alpha(tint, container ? .89 : .76), Colors.alpha(0xFF121A23, container ? .94 : .86), "Vertical");
    SdfRenderer.rect(graphics, x, y, width, height, radius,
        selected ? Colors.alpha(Theme.accent(), .65) : 0x407D939F, 22);
    // Drawn only when the width leaves at least 4 px between the corners, so the sheen's width
    // stays positive.
    if (width > radius * 2 + 4) Glass.gradient(graphics, x + radius, y + 1, width - radius * 2, Math.min(16, height * .22f),
        3, 0x16E1EEF2, 0x00E1EEF2, "Vertical");
    if (!container) return;
    // The side panes are 4.5% of the width, capped at 22 px; frame keeps their height at least 1
    // even when the radius exceeds half the height.
    final var window = Math.min(22, width * .045f);
    final var frame = Math.max(1, height - radius * 2);
    Glass.gradient(graphics, x + 2, y + radius, window, frame, 5, 0x147FA7B8, 0x007FA7B8, "Horizontal");
    Glass.gradient(graphics, x + width - window - 2, y + radius, window, frame, 5, 0x007FA7B8, 0x147FA7B8, "Horizontal");
    // Raindrops are drawn only on surfaces at least 500 by 300.
    if (width < 500 || height < 300) return;
    final var client = class_310.method_1551();
    // When field_1687 is null, both rain and age are 0, so the drops stay at their starting
    // places.
    final var rain = client.field_1687 != null ? client.field_1687.method_8430(1f) : 0f;
    // When the performance module's animation setting is "Off", age stays 0 and the drops freeze.
    final var animated = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
    final var age = animated && client.field_1687 != null
        ? (client.field_1687.method_75260() + client.method_61966().method_60637(false)) / 20D : 0D;
    for (var drop = 0; drop < 8; drop++) {
      // Each drop starts at a fixed fraction of the path and moves at a speed scaled by rain. With
      // no movement, drop 3 sits at 1.146 % 1 = 0.146.
      final var progress = (drop * .381966D + age * .002D * rain) % 1D;
      // Even drops run down the left edge and odd ones down the right, with a small sideways
      // offset that repeats every three drops.
      final var side = drop % 2 == 0 ? x + 7 : x + width - 9;
      final var dropX = side + drop % 3 * .7f;
      final var dropY = y + radius + 8 + (float) progress * (height - radius * 2 - 16);
      final var size = 1.2f + drop % 3 * .35f;
      // Alpha ramps up over the first and last 10% of the path, so progress 0.05 gives half
      // strength.
      final var edgeFade = Math.min(1, Math.min(progress, 1 - progress) * 10);
      final var alpha = (.18D + rain * .08D) * edgeFade;
      Glass.rounded(graphics, dropX, dropY, size * 1.6f, size * 2.4f, size * .8f, Colors.alpha(0xFF081119, alpha));
      SdfRenderer.rect(graphics, dropX, dropY, size * 1.6f, size * 2.4f, size * .8f,
          Colors.alpha(0xFF9CB8C5, alpha), 22);
      Glass.dot(graphics, dropX + size * .45D, dropY + size * .6D, .65D, Colors.alpha(0xFFE8F2F6, alpha), 0);
    }
  }

  public static void surface(final class_332 graphics, final float x, final float y, final float width,
                             final float height, final float radius, final double opacity, final boolean selected) {
    if (glassTheme()) {
      // Containers always get radius 24, and smaller surfaces get at least 12.
      bubble(graphics, x, y, width, height, height > 100 ? 24 : Math.max(radius, 12), selected);
      return;
    }
    // Classic corners are at least 12 for containers and 6 otherwise, still capped at half the
    // height. The bottom stop is 0.08 more opaque, up to 0.98.
    final var corner = Math.min(height / 2, Math.max(radius, height > 100 ? 12 : 6));
    final var baseTint = selected ? Colors.mix(0xFF25292F, Theme.accent(), .09) : 0xFF25292F;
    Glass.gradient(graphics, x, y, width, height, corner,
        Colors.alpha(baseTint, opacity), Colors.alpha(0xFF14171C, Math.min(.98, opacity + .08)), "Vertical");
    SdfRenderer.rect(graphics, x, y, width, height, corner, selected ? 0x4DABB4C0 : 0x268F9AA8, 22);
    Glass.rounded(graphics, x + corner, y + .7f, width - corner * 2, .6f, 0, 0x14FFFFFF);
  }

  public static void navigation(final class_332 graphics, final float x, final float y, final float width,
                                final float height, final float active, final float hover) {
    final float state = Math.max(active, hover);
    // state takes the stronger of active and hover, so a hovered tab lights up like an active one,
    // but only active blends in the accent.
    if (state > .01f) Glass.gradient(graphics, x, y, width, height, 8,
        Colors.alpha(0xFFBBC5D5, state * .035), Colors.alpha(Colors.mix(0xFFBBC5D5, Theme.accent(), active), state * .12),
        "Vertical");
    if (active > .01f) {
      // The underline grows from 60% to 100% of width - 22 as active rises, centred; width 100 at
      // active 0.5 gives 62.4.
      final float underline = (width - 22) * (.6f + .4f * active);
      Glass.rounded(graphics, x + (width - underline) / 2, y + height - 2, underline, 1.6f, .8f,
          Colors.alpha(Theme.accent(), active));
    }
  }

  public static void row(final class_332 graphics, final float x, final float y, final float width,
                         final float selected, final float hover) {
    if (glassTheme()) {
      // Rows are a fixed 35 px tall. In glass looks, selection is treated as simply on or off, and
      // hover adds a faint overlay inset by 1 px.
      bubble(graphics, x, y, width, 35, 13, selected > .01f);
      if (hover > .01f) Glass.rounded(graphics, x + 1, y + 1, width - 2, 33, 12, Colors.alpha(0xFFD5FFF4, hover * .055));
      return;
    }
    // Hover blends toward a lighter grey, then selection adds up to 13% of the accent; opacity
    // rises from 0.76 to 0.92 with the stronger of the two.
    final int color = Colors.mix(Colors.mix(0xFF23272D, 0xFF30353D, hover), Theme.accent(), selected * .13);
    Glass.rounded(graphics, x, y, width, 35, 8, Colors.alpha(color, .76 + .16 * Math.max(selected, hover)));
    if (selected + hover > .01f) SdfRenderer.rect(graphics, x, y, width, 35, 8,
        Colors.alpha(Colors.mix(0xFF9DA8B9, Theme.accent(), selected), hover * .07 + selected * .17), 22);
    // Accent bar at the left edge, 15 px tall and 10 px from the top, so it is centred in the 35
    // px row.
    if (selected > .01f) Glass.rounded(graphics, x + 1, y + 10, 2, 15, 1, Colors.alpha(Theme.accent(), selected));
  }

  public static void toggle(final class_332 graphics, final float x, final float y, final float animation) {
    Glass.rounded(graphics, x, y, 27, 14, 7, Colors.mix(0xFF171B22, Theme.accent(), animation * .64));
    SdfRenderer.rect(graphics, x, y, 27, 14, 7, Colors.mix(0xFF454D59, Theme.accent(), animation * .72), 22);
    // The knob centre slides from x + 7 to x + 20 as animation goes from 0 to 1; intensity 0 means
    // no halo.
    Glass.dot(graphics, x + 7 + animation * 13, y + 7, 10, Colors.mix(0xFF9CA6B5, 0xFFF4F6FC, animation), 0);
  }

  public static void slider(final class_332 graphics, final float x, final float y, final float width,
                            final double percent, final float hover) {
    // percent is clamped, so values outside [0, 1] pin the knob to an end; x 10, width 200 and
    // percent 0.25 put it at 60.
    final float position = x + width * (float) Math.clamp(percent, 0, 1);
    Glass.rounded(graphics, x, y + 23, width, 3, 1.5f, 0xFF3A414B);
    Glass.rounded(graphics, x, y + 23, position - x, 3, 1.5f, Colors.alpha(Theme.accent(), .9));
    // Both dots are centred at y + 24.5, the middle of the 3 px track that starts at y + 23.
    Glass.dot(graphics, position, y + 24.5D, 12 + hover * 2, Colors.alpha(Theme.accent(), .08 + hover * .14), 0);
    Glass.dot(graphics, position, y + 24.5D, 7 + hover * 2, 0xFFF1F4F9, 0);
  }

  public static void search(final class_332 graphics, final float x, final float y, final float width,
                            final float hover, final float focus) {
    if (glassTheme()) {
      bubble(graphics, x, y, width, 24, 12, focus > .01f);
      return;
    }
    Glass.gradient(graphics, x, y, width, 24, 10,
        Colors.mix(0xFF1B1F26, 0xFF292E38, hover * .5 + focus * .25), 0xFF171B22, "Vertical");
    SdfRenderer.rect(graphics, x, y, width, 24, 10,
        Colors.alpha(Colors.mix(0xFF9DA8B9, Theme.accent(), focus), .22 + hover * .1 + focus * .44), 22);
    // A focus ring is drawn 2 px outside the 24 px field once focus exceeds 0.01.
    if (focus > .01f) SdfRenderer.rect(graphics, x - 2, y - 2, width + 4, 28, 12, Colors.alpha(Theme.accent(), focus * .1), 22);
  }

  public static void text(final class_332 graphics, final String value, final float x, final float y, final int color) {
    graphics.method_51430(class_310.method_1551().field_1772, Glass.ordered(value), Math.round(x), Math.round(y), color, false);
  }

  public static void center(final class_332 graphics, final String value, final float centreX, final float y, final int color) {
    text(graphics, value, centreX - Glass.textWidth(value) / 2f, y, color);
  }

  public static void scaled(final class_332 graphics, final String value, final float x, final float y,
                            final float scale, final int color) {
    graphics.method_51448().pushMatrix();
    graphics.method_51448().translate(x, y);
    graphics.method_51448().scale(scale, scale);
    text(graphics, value, 0, 0, color);
    graphics.method_51448().popMatrix();
  }
}
