/*
 * Renders a rotating cone-shaped hat preview inside a GUI rectangle. It builds 64 textured side
 * faces from the "chinahat" settings and sorts them by depth. It then projects them through a
 * matrix derived from the current 2D pose and queues them as one custom element on the GUI render
 * state. The element is clipped to the rectangle and to any active clip. The texture coordinates
 * rotate with time while the geometry stays still, so the texture appears to spin.
 */
package dev.daldebex.visuals.gui.screens;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.cosmetics.ChinaHat;
import dev.daldebex.visuals.rendering.shaders.GuiAccess;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1044;
import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;

public final class ChinaHatPreview {
  record Point(float x, float y, float z, float u, float v, int color) {}
  record Face(Point[] points, double depth) {}

  public static void draw(class_332 g, String theme, int x, int y, int w, int h) {
    VisualConfig.ModuleState s = VisualsByDaldebex.config().module("chinahat");
    // Animation time in seconds, scaled by speed and 0.18. It stays 0 when animation is off for
    // the hat or the performance module's "animation" is "Off".
    double time = s.flag("animated") && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off") ? System.nanoTime() / 1_000_000_000.0 * s.number("speed") * .18 : 0;
    // The rim setting widens the texture-coordinate circle from 0.375 to 0.445 around the texture
    // center.
    double radius = s.number("radius"), height = s.number("height"), uv = s.flag("rim") ? .445 : .375;
    int primary = ChinaHat.tint(theme, s, true), secondary = ChinaHat.tint(theme, s, false);
    ArrayList<Face> faces = new ArrayList<>();
    for (int i = 0; i < 64; i++) {
      double a = i * Math.PI * 2 / 64, b = (i + 1) * Math.PI * 2 / 64;
      // The blend factor (cos+1)/2 runs from 1 at angle 0 to 0 at angle π, so colour shifts
      // smoothly around the ring. The tip uses the midpoint blend.
      int ca = Colors.alpha(Colors.mix(primary, secondary, (Math.cos(a) + 1) * .5), s.number("opacity"));
      int cb = Colors.alpha(Colors.mix(primary, secondary, (Math.cos(b) + 1) * .5), s.number("opacity"));
      Point tip = new Point(0, (float)-height, 0, .5f, .5f, Colors.alpha(Colors.mix(primary, secondary, .5), s.number("opacity")));
      Point pa = point(a, radius, time, uv, ca), pb = point(b, radius, time, uv, cb);
      // Each quad repeats the tip, so it draws as a triangle from the apex to two rim points. The
      // depth is the mean z of the tip (0) and both rim points.
      faces.add(new Face(new Point[]{tip, tip, pa, pb}, (pa.z + pb.z) / 3));
    }
    // Faces are emitted in list order, with the largest depth first, so nearer faces are drawn
    // over farther ones.
    faces.sort(Comparator.comparingDouble(Face::depth).reversed());
    Matrix3x2fStack pose = g.method_51448();
    // Puts the 2D pose's linear part and translation (m20/m21) into a 4x4 matrix, so the 3D
    // vertices follow the GUI transform.
    Matrix4f matrix = new Matrix4f().m00(pose.m00()).m01(pose.m01()).m10(pose.m10()).m11(pose.m11()).m30(pose.m20()).m31(pose.m21());
    float unit = Math.min(w / 2.6f, h / 1.35f);
    // The hat base sits at 62% of the box height. Z is scaled by 0 after the 0.28 rad tilt, so
    // depth only affects the sort order.
    matrix.translate(x + w * .5f, y + h * .62f, 0).scale(unit, unit, 0).rotateX(.28f);
    class_8030 bounds = new class_8030(x, y, w, h).method_71523(pose);
    var access = (GuiAccess)g;
    // A null intersection means the rectangle lies fully outside the clip, so nothing is queued.
    if (access.visuals$clip() != null) {bounds = bounds.method_49701(access.visuals$clip()); if (bounds == null) return;}
    class_1044 texture = class_310.method_1551().method_1531().method_4619(ChinaHat.texture(theme));
    access.visuals$state().method_70919(new Mesh(matrix, List.copyOf(faces), bounds,
      class_11231.method_70900(texture.method_71659(), texture.method_75484())));
  }

  private static Point point(double a, double r, double rotation, double uv, int color) {
    // The position uses angle a and the texture coordinate uses a plus the rotation, which makes
    // the texture turn around the fixed cone.
    return new Point((float)(Math.cos(a) * r), 0, (float)(Math.sin(a) * r),
      (float)(.5 + Math.cos(a + rotation) * uv), (float)(.5 + Math.sin(a + rotation) * uv), color);
  }

  record Mesh(Matrix4f matrix, List<Face> faces, class_8030 bounds, class_11231 textureSetup) implements class_11244 {
    public RenderPipeline comp_4055() {return class_10799.field_56883;}
    public class_8030 comp_4069() {return bounds;}
    public void method_70917(class_4588 out) {
      for (Face face : faces) for (Point p : face.points)
        out.method_22918(matrix, p.x, p.y, p.z).method_22913(p.u, p.v).method_39415(p.color);
    }
    public class_8030 comp_4274() {return bounds;}
    public class_11231 comp_4056() {return textureSetup;}
  }

  private ChinaHatPreview() {}
}
