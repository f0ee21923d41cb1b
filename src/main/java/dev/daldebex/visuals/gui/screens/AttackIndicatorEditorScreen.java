/*
 * Lets the user place the attack indicator by mouse. Dragging the body changes its offset, the
 * corner square changes its scale, and the circle above it changes its rotation. The mouse wheel
 * also changes the scale. Each change is written straight into the "attackindicator" module state
 * and marked dirty. The store is saved when a drag ends, when the screen closes and from
 * method_25432. Press picks a mode, drag applies it while the mode is set, and release clears it.
 */
package dev.daldebex.visuals.gui.screens;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.modules.combat.AttackIndicator;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public final class AttackIndicatorEditorScreen extends class_437 {
  private final class_437 parent;
  private final Map<String, Object> original;
  // 0 = idle, 1 = move, 2 = resize, 3 = rotate
  private int mode;
  private double grabX;
  private double grabY;

  public AttackIndicatorEditorScreen(class_437 parent) {
    super(class_2561.method_43470("Attack indicator editor"));
    this.parent = parent;
    // Copies the module values when the screen opens so that Cancel can restore them.
    original = new LinkedHashMap<>(s().values);
  }

  private VisualConfig.ModuleState s() {
    return VisualsByDaldebex.config().module("attackindicator");
  }

  private double baseX() {
    // The "Hotbar" position anchors 104 units right of center and 20 above the bottom. Any other
    // position anchors 22 below the center. The stored offsets are added on top of this anchor.
    return field_22789 / 2.0 + (s().text("position").equals("Hotbar") ? 104 : 0);
  }

  private double baseY() {
    return s().text("position").equals("Hotbar") ? field_22790 - 20 : field_22790 / 2.0 + 22.0;
  }

  private double x() {
    return baseX() + s().number("offsetX");
  }

  private double y() {
    return baseY() + s().number("offsetY");
  }

  private double radius() {
    // Half the side of the edit square: scale 1 gives 24 and scale 3 gives 62. The resize drag
    // inverts this formula.
    return 19 * s().number("scale") + 5;
  }

  @Override
  protected void method_25426() {
    method_37063(class_4185.method_46430(class_2561.method_43470("Done"), b -> method_25419()).method_46434(field_22789 - 66, 8, 58, 20).method_46431());
    method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), b -> {
      // Swaps in a fresh copy of the snapshot, so later edits cannot write into the original map.
      s().values = new LinkedHashMap<>(original);
      method_25419();
    }).method_46434(field_22789 - 132, 8, 60, 20).method_46431());
    method_37063(class_4185.method_46430(class_2561.method_43470("Reset layout"), b -> {
      put("offsetX", 0.0);
      put("offsetY", 0.0);
      put("rotation", 0.0);
      put("scale", 1.0);
    }).method_46434(8, 8, 90, 20).method_46431());
  }

  @Override
  public boolean method_25421() {
    return false;
  }

  @Override
  public void method_25420(class_332 g, int mx, int my, float dt) {
  }

  @Override
  public void method_25394(class_332 g, int mx, int my, float dt) {
    if (field_22787.field_1687 == null) g.method_25294(0, 0, field_22789, field_22790, 0xFF161C24);
    AttackIndicator.preview(g);
    double r = radius();
    int accent = 0xFFD5A1F1;
    // Draws a 2r square frame around the indicator. A stem rises 15 units above its top edge to
    // the rotate dot, and an 8x8 resize square sits on the bottom-right corner.
    g.method_73198((int)(x() - r), (int)(y() - r), (int)(r * 2), (int)(r * 2), 0xAAAAB3C4);
    Glass.line(g, x(), y() - r, x(), y() - r - 15, 1, accent);
    Glass.dot(g, x(), y() - r - 15, 4, accent, 0);
    Glass.rounded(g, (float)(x() + r - 4), (float)(y() + r - 4), 8, 8, 2, accent);
    g.method_25300(field_22793, "Drag to move • square: resize • circle: rotate • wheel: resize", field_22789 / 2, field_22790 - 30, 0xFFFFFFFF);
    g.method_25300(field_22793, String.format(Locale.ROOT, "Size %.1f   Rotation %.0f°", s().number("scale"), s().number("rotation")), field_22789 / 2, field_22790 - 17, 0xFFD5A1F1);
    super.method_25394(g, mx, my, dt);
  }

  private void put(String key, double value) {
    s().values.put(key, value);
    VisualsByDaldebex.STORE.dirty();
  }

  @Override
  public boolean method_25402(class_11909 c, boolean twice) {
    if (super.method_25402(c, twice)) return true;
    if (c.method_74245() != 0) return false;
    double r = radius();
    // The handles are tested before the body. The resize square lies inside the body's bounds, so
    // a click on it would otherwise start a move.
    if (Math.hypot(c.comp_4798() - x(), c.comp_4799() - (y() - r - 15)) < 9) mode = 3;
    else if (Math.hypot(c.comp_4798() - (x() + r), c.comp_4799() - (y() + r)) < 11) mode = 2;
    else if (Math.abs(c.comp_4798() - x()) <= r && Math.abs(c.comp_4799() - y()) <= r) {
      mode = 1;
      // Stores where in the square the cursor grabbed, so the indicator does not jump to center on
      // the cursor when the drag starts.
      grabX = c.comp_4798() - x();
      grabY = c.comp_4799() - y();
    }
    return mode != 0;
  }

  @Override
  public boolean method_25403(class_11909 c, double dx, double dy) {
    if (mode == 1) {
      // Offsets are measured from the anchor and limited to ±200 horizontally and ±150 vertically.
      put("offsetX", Math.clamp(c.comp_4798() - grabX - baseX(), -200, 200));
      put("offsetY", Math.clamp(c.comp_4799() - grabY - baseY(), -150, 150));
    }
    // Uses the larger axis distance from the center, so the corner follows the cursor along the
    // square's shape. For example, a cursor 43 right and 10 down gives (43-5)/19 = 2.0, clamped to
    // 0.5–3.
    if (mode == 2) put("scale", Math.clamp((Math.max(Math.abs(c.comp_4798() - x()), Math.abs(c.comp_4799() - y())) - 5) / 19.0, .5, 3));
    if (mode == 3) {
      // atan2 measures from the +x axis with y growing downward. Adding 90 makes the straight-up
      // direction 0°.
      double degrees = Math.toDegrees(Math.atan2(c.comp_4799() - y(), c.comp_4798() - x())) + 90;
      // Wraps the angle into [-180, 180). A cursor to the left gives 270, then (270+540)%360-180 =
      // -90.
      put("rotation", (degrees + 540) % 360 - 180);
    }
    return mode != 0;
  }

  @Override
  public boolean method_25406(class_11909 c) {
    if (mode != 0) {
      mode = 0;
      // Drags only mark the store dirty, so the write to disk happens once here on release.
      VisualsByDaldebex.STORE.save();
      return true;
    }
    return super.method_25406(c);
  }

  @Override
  public boolean method_25401(double x, double y, double horizontal, double vertical) {
    // Each wheel notch changes the scale by 0.1, within the same 0.5–3 range as the resize drag.
    put("scale", Math.clamp(s().number("scale") + vertical * .1, .5, 3));
    return true;
  }

  @Override
  public void method_25419() {
    VisualsByDaldebex.STORE.save();
    field_22787.method_1507(parent);
  }

  @Override
  public void method_25432() {
    VisualsByDaldebex.STORE.save();
  }

}
