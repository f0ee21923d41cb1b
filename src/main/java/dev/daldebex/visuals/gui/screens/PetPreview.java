/*
 * Renders a pet preview. Purchased pets are handed to PurchasedPets.preview. For other pets, each
 * quad of the SlimeModel mesh is posed, turned by a small oscillating yaw and tilted. Quads that
 * fail the facing test are dropped, and the rest are sorted far to near. The result is queued on
 * the GUI render state as a Mesh element, which emits the textured vertices later, clipped to the
 * computed bounds.
 */
package dev.daldebex.visuals.gui.screens;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.pets.PurchasedPets;
import dev.daldebex.visuals.modules.pets.SlimeModel;
import dev.daldebex.visuals.rendering.shaders.GuiAccess;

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

public final class PetPreview {
    public static void draw(class_332 g, String variant, int x, int y, int w, int h) {
    if (PurchasedPets.find(variant) != null) {
        PurchasedPets.preview(g, variant, x, y, w, h);
        return;
    }
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("pets");
            double now = System.nanoTime() / 1e9;
        SlimeModel.Pose pose = SlimeModel.pose(now, false, false, s.flag("animated"));
        // Yaw swings ±0.25 rad with a period of 2π/0.65, about 9.7 s.
        double turn = Math.sin(now * .65) * .25;
        ArrayList<Face> faces = new ArrayList<>();
        for (float[][] q : SlimeModel.mesh()) {
            float[][] projected = new float[4][5];
            double depth = 0;
            for (int i = 0; i < 4; i++) {
                float[] v = q[i];
                double px = v[0] * pose.width(), py = v[1] * pose.height() + pose.lift(), pz = v[2] * pose.width();
                double cos=Math.cos(turn), sin=Math.sin(turn), xx=px*cos-pz*sin, zz=px*sin+pz*cos;
                // After the yaw, a fixed tilt uses the pair 0.96/0.28 (0.96² + 0.28² = 1). Screen
                // y is negated so that positive model height points up, and the third value is
                // depth. Slots 3 and 4 carry the texture u and v through.
                projected[i] = new float[]{(float) xx, (float) (-py * .96 - zz * .28), (float) (zz * .96 - py * .28), v[3], v[4]};
                depth += projected[i][2];
            }
            double normalX=0, normalY=0, normalZ=0;
            // The unposed corners, summed and divided per axis by constants, give the quad's
            // direction for culling. Pose scaling and lift are not applied here.
            for (float[] v : q) { normalX += v[0] / .2304; normalY += v[1] / 0.43560000000000004; normalZ += v[2] / .2304; }
            // This direction goes through the same yaw and tilt as the vertices. Only quads with a
            // negative depth component and a positive y sum are kept.
            double facing = ((normalX * Math.sin(turn) + normalZ * Math.cos(turn)) * .96 - normalY * .28);
            if (facing < 0 && normalY > 0) faces.add(new Face(projected, depth / 4));
        }
        // Faces are sorted by descending average depth, so farther faces are drawn first and
        // nearer ones overwrite them.
        faces.sort(Comparator.comparingDouble(Face::depth).reversed());
        Matrix3x2fStack m = g.method_51448();
        // The 2D GUI pose is copied into a 4×4 matrix: the linear 2×2 part, plus the translation
        // moved into m30/m31. This puts the mesh under the same transform as other GUI draws.
        Matrix4f matrix = new Matrix4f().m00(m.m00()).m01(m.m01()).m10(m.m10()).m11(m.m11()).m30(m.m20()).m31(m.m21());
        float unit = Math.min(w * .74f, h * .92f);
        // The origin sits at the horizontal centre, 84% of the way down. The z scale of 0 flattens
        // depth.
        matrix.translate(x + w * .5f, y + h * .84f, 0).scale(unit, unit, 0);
        GuiAccess access = (GuiAccess) g;
        // The rectangle is mapped through the pose and intersected with any active clip. When
        // there is no overlap the result is null and nothing is queued.
        class_8030 bounds = new class_8030(x, y, w, h).method_71523(m);
        if (access.visuals$clip() != null) { bounds = bounds.method_49701(access.visuals$clip()); if (bounds == null) return; }
        class_1044 tex = class_310.method_1551().method_1531().method_4619(SlimeModel.texture(variant, pose.expression()));
          access.visuals$state().method_70919(new Mesh(matrix, List.copyOf(faces), bounds,
              class_11231.method_70900(tex.method_71659(), tex.method_75484())));
    }

    record Face(float[][] vertices, double depth) {}
    record Mesh(Matrix4f matrix, List<Face> faces, class_8030 bounds, class_11231 textureSetup) implements class_11244 {
        public RenderPipeline comp_4055() { return class_10799.field_56883; }
        public class_8030 comp_4069() { return bounds; }
        /**
         * Corners are written from 3 down to 0, the reverse of the stored order. Each vertex gets
         * x, y, z=0, its u,v and colour -1, which has all bits set.
         */
        public void method_70917(class_4588 out) { for (Face f : faces) for (int i = 3; i >= 0; i--) { float[] v=f.vertices[i]; out.method_22918(matrix, v[0], v[1], 0).method_22913(v[3], v[4]).method_39415(-1); } }
        public class_8030 comp_4274() { return bounds; }
        public class_11231 comp_4056() { return textureSetup; }
    }
    private PetPreview() {}
}
