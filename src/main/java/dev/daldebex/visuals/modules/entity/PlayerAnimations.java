/*
 * Draws an animated ribbon shape around a rendered player by submitting textured quads to the
 * given queue. render reads the "enemyanimations" settings, filters by scope and squared distance,
 * then samples PlayerAnimationShapes for each strand in 32 segments. Each segment becomes crossed,
 * double-wound quads tinted between the primary and secondary colors. Nothing is drawn when
 * AuraKinds.byName recognizes the selected style name.
 */
package dev.daldebex.visuals.modules.entity;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.screens.WearablePreview;
import dev.daldebex.visuals.imported.aura.AuraKinds;
import dev.daldebex.visuals.imported.aura.ImportedAuras;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12249;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4608;

public final class PlayerAnimations {
  private static final class_2960 WHITE =
      class_2960.method_60655("visualbyaxolbtc", "textures/crafted/ribbon.png");
  private static boolean texture;

  public static void init() {
    ImportedAuras.init();
  }

  public static void render(
      class_4587 matrices, class_11659 queue, class_10055 state) {
    if (state instanceof WearablePreview) return;
    class_310 c = class_310.method_1551();
    VisualConfig.ModuleState s =
        VisualsByDaldebex.visualModule("enemyanimations");
    // Any style name that AuraKinds resolves returns here, so only names outside that table reach
    // the quad drawing below.
    if (AuraKinds.byName(s.text("style")) != null) return;
    if (!s.enabled
        || c.field_1724 == null
        || state.field_53333
        || state.field_53542) return;
    boolean self = state.field_53528 == c.field_1724.method_5628();
    String scope = s.text("scope");
    // field_53332 is compared against the square of the distance setting: with distance 16, any
    // value above 256 returns.
    if ((self && scope.equals("Other players"))
        || (!self && scope.equals("My player"))
        || state.field_53332 > s.number("distance") * s.number("distance")) return;
    int style = PlayerAnimationShapes.index(s.text("style"));
    int primary = s.color("color");
    int secondary = s.color("secondary");
    // The world tick counter plus the partial value from method_60637 is divided by 20 and scaled
    // by speed, and stays 0 with no world. Example: tick 200 plus 0.5 at speed 2 gives 200.5 / 20
    // × 2 = 20.05.
    double time =
            (c.field_1687 == null
                    ? 0
                    : c.field_1687.method_75260() + c.method_61966().method_60637(false))
                / 20.0f
                * s.number("speed");
    // An animation setting of "Off" freezes the shape at phase 0 but still draws it.
    if (VisualsByDaldebex.config()
        .module("performance")
        .text("animation")
        .equals("Off")) time = 0;
    double phase = time;
    double opacity = s.number("opacity");
    double size = s.number("size");
    // The push here is matched by the pop after submission, so the caller's matrix stack is left
    // as it was.
    matrices.method_22903();
    queue.method_73483(
        matrices,
        class_12249.method_76002(WHITE),
        (entry, out) -> {
          double[] a = new double[3];
          double[] b = new double[3];
          // Segment i of a strand runs from u = i/32 to (i+1)/32; point writes the two end
          // positions into a and b, which are reused for every segment.
          for (int strand = 0;
              strand < PlayerAnimationShapes.strands(style);
              strand++) for (int i = 0; i < 32; i++) {
            double u = i / 32.0;
            PlayerAnimationShapes.point(style, strand, u, phase, a);
            PlayerAnimationShapes.point(style, strand, (i + 1) / 32.0, phase, b);
            // The mix factor 0.5 + 0.5·sin(3u + phase) moves along the strand and over time; at u
            // = 0 and phase 0 it is 0.5.
            int tint =
                Colors.alpha(
                    Colors.mix(primary, secondary, 0.5 + 0.5 * Math.sin(u * 3 + phase)), opacity);
            double width = PlayerAnimationShapes.width(style, u);
            // Two axes (width offset along x, then along z) times two windings give four quads per
            // segment; winding 1 visits corners in the order 3, 2, 1, 0, so each quad is also
            // emitted with reversed vertex order.
            for (int axis = 0;
                axis < 2;
                axis++) for (int winding = 0; winding < 2; winding++) for (int corner = 0;
                corner < 4;
                corner++) {
              // Corners 0 and 3 take the segment start a, corners 1 and 2 the end b; corners 0 and
              // 1 sit at -width with texture coordinate 0 and corners 2 and 3 at +width with 1,
              // while the second texture coordinate follows u.
              int n = winding == 0 ? corner : 3 - corner;
              double[] p = n == 1 || n == 2 ? b : a;
              double offset = n < 2 ? -width : width;
              float x = (float) (p[0] * size + (axis == 0 ? offset : 0));
              // Y is flipped and raised by 1.5, so a shape point with positive y lands below that
              // height.
              float y = (float) (1.5 - p[1] * size);
              float z = (float) (p[2] * size + (axis == 1 ? offset : 0));
              out
                  .method_22918(entry.method_23761(), x, y, z)
                  .method_39415(tint)
                  .method_22913(
                      n < 2 ? 0 : 1, (float) (n == 1 || n == 2 ? (i + 1) / 32.0 : u))
                  .method_22922(class_4608.field_21444)
                  .method_60803(15728880)
                  .method_60831(entry, 0, 0, 1);
            }
          }
        });
    matrices.method_22909();
  }

  private PlayerAnimations() {}
}
