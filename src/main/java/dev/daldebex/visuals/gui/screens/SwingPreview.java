/*
 * Builds a small 3D model from six coloured boxes, posed by SwingPose for the current point of a
 * looping swing, and queues it as flat quads for the GUI renderer. Each call derives a swing phase
 * from the clock and the swing, swingspeed and performance settings, then eases it into a progress
 * value. The pulse and arc derived from progress are smoothed per design in a Clock, so several
 * previews on one screen keep separate state. The boxes are projected with a simple perspective,
 * split into shaded faces, and sorted far to near. They are then submitted clipped to the preview
 * rectangle and any active clip.
 */
package dev.daldebex.visuals.gui.screens;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.modules.motion.Easing;
import dev.daldebex.visuals.modules.motion.SwingPose;
import dev.daldebex.visuals.rendering.shaders.GuiAccess;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_10799;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_332;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;
import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;

/** Draws a miniature sword-and-hand model animated with the configured swing style. */
final class SwingPreview {
    /**
     * Per-design smoothing state: the time of the last draw and the damped pulse and arc values
     * carried between frames.
     */
    private static final class Clock { double previous, pulse, arc; }
    private final Map<String, Clock> clocks = new HashMap<>();

    /**
     * One projected quad: four screen-space corners with z kept for ordering, a shaded colour, and
     * the mean z used to sort faces.
     */
    record Face(Vector3f[] points, int color, double depth) {}

    void draw(class_332 graphics, String design, int x, int y, int w, int h) {
        VisualConfig.ModuleState swing = VisualsByDaldebex.config().module("swing");
        VisualConfig.ModuleState speed = VisualsByDaldebex.config().module("swingspeed");
        boolean animated = !VisualsByDaldebex.config().module("performance").text("animation").equals("Off");
        // Each design scales the configured duration: a 0.3 s swing lasts 0.21 s for Snappy, 0.48
        // s for Slow and 0.375 s for Cinematic.
        double duration = swing.number("duration") * switch (design) {
            case "Snappy" -> 0.7;
            case "Slow" -> 1.6;
            case "Cinematic" -> 1.25;
            default -> 1.0;
        };
        // Swing speed divides the duration only while that module is enabled, with a 0.03 s floor;
        // Slow at 0.48 s with speed 2 gives 0.24 s.
        duration = Math.max(0.03, duration / (speed.enabled ? speed.number("speed") : 1.0));
        double now = System.nanoTime() / 1_000_000_000D;
        // Each loop lasts duration plus half a second, and t clamps to 1 during that extra half
        // second, so the pose holds at the end. With 0.24 s the loop is 0.74 s, and an elapsed 0.5
        // gives t = 1.
        double elapsed = now % (duration + 0.5D);
        // With animation off, the pose freezes at t 0.4.
        double t = animated ? Math.min(1D, elapsed / duration) : .4D;
        String curve = swing.text("easing");
        // The Preset easing resolves per design; any design not listed, including Cinematic, gets
        // Sine.
        if (curve.equals("Preset")) curve = switch (design) {
            case "Vanilla" -> "Linear";
            case "Snappy" -> "Ease Out";
            case "Slow" -> "Smoothstep";
            default -> "Sine";
        };
        double progress = swing.flag("custom")
                ? Easing.bezier(t, swing.number("control1"), swing.number("control2"))
                : Easing.apply(curve, t);
        // pulse is 0 at both ends and 1 mid-swing; arc is positive in the first half and negative
        // in the second. At progress 0.25, pulse is 0.5 and arc is 0.5.
        double pulse = Math.pow(Math.sin(Math.PI * progress), 2);
        double arc = Math.sin(progress * Math.PI * 2D) * pulse;
        Clock clock = clocks.computeIfAbsent(design, ignored -> new Clock());
        // The first frame assumes one 60 Hz step; later gaps are clamped to 0 to 0.1 s, so a long
        // pause cannot produce one huge damping step.
        double dt = clock.previous == 0 ? 1D / 60D : Math.clamp(now - clock.previous, 0D, .1D);
        clock.previous = now;
        // Higher smoothness lowers the rate: smoothness 0 gives about 233, and 1 gives about 30.
        double damping = 35D / (0.15D + swing.number("smoothness"));
        // Below 0.01 smoothness, or with animation off, the raw values are used and the clock just
        // follows them.
        clock.pulse = animated && !(swing.number("smoothness") < 0.01D)
                ? Easing.damp(clock.pulse, pulse, damping, dt) : pulse;
        clock.arc = animated && !(swing.number("smoothness") < 0.01D)
                ? Easing.damp(clock.arc, arc, damping, dt) : arc;
        class_4587 stack = new class_4587();
        SwingPose.apply(stack, design, 1, progress, clock.pulse, clock.arc,
                swing.number("strength"), swing.number("distance"), swing.number("followThrough"));
        // The pose matrix from SwingPose is turned -0.35 rad about Y before projection, so the
        // model is seen at an angle.
        Matrix4f matrix = new Matrix4f(stack.method_23760().method_23761()).rotateY(-0.35f);
        // unit scales model units to pixels: a 120 x 90 area gives min(40, 36) = 36, with the
        // origin at 54% of the width and 72% of the height.
        float unit = Math.min(w / 3f, h / 2.5f), cx = x + w * .54f, cy = y + h * .72f;
        Vector3f hand = project(matrix, 0, -.13f, 0, cx, cy, unit);
        // The arm is drawn right away as a thick line from a fixed point below right of the origin
        // to the projected hand point, outside the queued mesh.
        Glass.line(graphics, cx + unit * .85D, cy + unit * .6D, hand.x, hand.y, unit * .23D, 0xff9d7259);
        List<Face> faces = new ArrayList<>();
        box(faces, matrix, cx, cy, unit, -.105f, .16f, -.045f, .105f, 1.12f, .045f, 0xff95e8ea);
        box(faces, matrix, cx, cy, unit, -.055f, 1.12f, -.035f, .055f, 1.24f, .035f, 0xffdcf9fa);
        box(faces, matrix, cx, cy, unit, -.022f, .22f, .046f, .022f, 1.1f, .06f, 0xff2d8c9b);
        box(faces, matrix, cx, cy, unit, -.24f, .1f, -.09f, .24f, .19f, .09f, 0xffc3a45d);
        box(faces, matrix, cx, cy, unit, -.06f, -.27f, -.065f, .06f, .1f, .065f, 0xff503c30);
        box(faces, matrix, cx, cy, unit, -.13f, -.24f, -.1f, .14f, .045f, .12f, 0xffd8a783);
        // Ascending z puts far faces first: project scales up as z grows, so later faces paint
        // over earlier ones.
        faces.sort(Comparator.comparingDouble(Face::depth));
        Matrix3x2f pose = new Matrix3x2f(graphics.method_51448());
        // The rectangle is mapped through the current GUI pose and then intersected with the
        // active clip; a null result means nothing visible, so no mesh is queued.
        class_8030 bounds = new class_8030(x, y, w, h).method_71523(pose);
        if (((GuiAccess) graphics).visuals$clip() != null) bounds = bounds.method_49701(((GuiAccess) graphics).visuals$clip());
        // The mesh keeps its own copy of the pose matrix and an unmodifiable copy of the face
        // list.
        if (bounds != null) ((GuiAccess) graphics).visuals$state().method_70919(new Mesh(pose, List.copyOf(faces), bounds));
    }

    static Vector3f project(Matrix4f matrix, float x, float y, float z, float cx, float cy, float unit) {
        Vector3f point = matrix.transformPosition(new Vector3f(x, y, z));
        // Perspective factor 3 / (3 - z) with the denominator held at 1.2 or more: z 0 gives 1, z
        // 1 gives 1.5, and any z from 1.8 up stays at 2.5.
        float depth = 3f / Math.max(1.2f, 3f - point.z);
        return new Vector3f(cx + point.x * unit * depth, cy - point.y * unit * depth, point.z);
    }

    static void box(List<Face> faces, Matrix4f matrix, float cx, float cy, float unit, float minX, float minY, float minZ, float maxX, float maxY, float maxZ, int color) {
        Vector3f[] v = new Vector3f[8];
        // Bits 0, 1 and 2 of the index pick max over min for x, y and z: index 5 (binary 101) is
        // maxX, minY, maxZ.
        for (int i = 0; i < 8; i++)
            v[i] = project(matrix, (i & 1) == 0 ? minX : maxX, (i & 2) == 0 ? minY : maxY, (i & 4) == 0 ? minZ : maxZ, cx, cy, unit);
        // Each row lists the corners of one side in winding order: min z, max z, min y, max y, min
        // x, max x.
        int[][] faces3 = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        for (int i = 0; i < 6; i++) {
            int[] f = faces3[i];
            double shade = new double[]{.65, 1, .7, .95, .78, .88}[i];
            int shaded = 0xff000000;
            // Blue, green and red are each scaled by the face's shade with alpha forced opaque:
            // 0xea (234) at shade 0.65 becomes 152.
            for (int shift = 0; shift <= 16; shift += 8) shaded |= ((int) ((color >> shift & 255) * shade)) << shift;
            faces.add(new Face(new Vector3f[]{v[f[0]], v[f[1]], v[f[2]], v[f[3]]}, shaded, (v[f[0]].z + v[f[1]].z + v[f[2]].z + v[f[3]].z) / 4f));
        }
    }

    record Mesh(Matrix3x2f pose, List<Face> faces, class_8030 bounds) implements class_11244 {
        public RenderPipeline comp_4055() { return class_10799.field_56879; }
        public class_11231 comp_4056() { return class_11231.method_70899(); }
        public class_8030 comp_4069() { return bounds; }
        public void method_70917(class_4588 out) {
            // Every face emits its four corners in order, each mapped through the stored 2D pose
            // at z 0 with the face's colour.
            for (Face face : faces) for (Vector3f point : face.points) {
                Vector2f projected = pose.transformPosition(point.x, point.y, new Vector2f());
                out.method_22912(projected.x, projected.y, 0).method_39415(face.color);
            }
        }
        public class_8030 comp_4274() { return bounds; }
    }
}
