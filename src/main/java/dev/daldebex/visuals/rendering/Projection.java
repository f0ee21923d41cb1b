/*
 * Projects world positions to screen pixels for the current frame. A static world matrix is shared
 * per frame: beginFrame drops it, and capture stores perspective times view along with the camera
 * position. An instance's begin copies that captured matrix when there is one, and otherwise
 * rebuilds it from the client's projection at the current FOV and the inverted camera rotation.
 * project then reads the instance's matrix, camera, width and height, so begin has to run each
 * frame before project.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.mixins.GameRendererAccessor;

import net.minecraft.class_243;
import net.minecraft.class_310;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector4f;

public final class Projection {
    private static final Matrix4f WORLD_MATRIX = new Matrix4f(); private static class_243 worldCamera = class_243.field_1353; private static boolean captured;
    public static void beginFrame() { captured = false; }
    /**
     * Perspective is multiplied after view, so applying the matrix runs view first and projection
     * second.
     */
    public static void capture(Matrix4f view, Matrix4f perspective, class_243 camera) { WORLD_MATRIX.set(perspective).mul(view); worldCamera = camera; captured = true; }
    public static boolean copyWorldMatrix(Matrix4f target) { if (!captured) return false; target.set(WORLD_MATRIX); return true; }

    private final Matrix4f matrix = new Matrix4f(); private final Quaternionf rotation = new Quaternionf(); private final Vector4f scratch = new Vector4f();
    public class_243 camera = class_243.field_1353; public int width, height; public float tick;

    public static final class Point { public double x, y, depth; public boolean visible; }

    boolean beginCaptured(int width, int height, float tick) {
        if (!captured) return false;
        this.width = width; this.height = height; this.tick = tick; matrix.set(WORLD_MATRIX); camera = worldCamera; return true;
    }

    public void begin(class_310 client, float tick) {
        if (beginCaptured(client.method_22683().method_4486(), client.method_22683().method_4502(), tick)) return;
        this.tick = tick; width = client.method_22683().method_4486(); height = client.method_22683().method_4502();
        camera = client.field_1773.method_19418().method_71156();
        float fov = ((GameRendererAccessor) client.field_1773).visuals$getFov(client.field_1773.method_19418(), tick, true);
        matrix.set(client.field_1773.method_22973(fov));
        // Conjugating the camera rotation inverts it, turning camera-relative world offsets into
        // view space.
        rotation.set(client.field_1773.method_19418().method_23767()).conjugate();
        matrix.rotate(rotation);
    }

    public boolean project(double x, double y, double z, Point point) {
        // Positions are made camera-relative before the transform, matching how the captured
        // camera was stored.
        scratch.set((float) (x - camera.field_1352), (float) (y - camera.field_1351), (float) (z - camera.field_1350), 1);
        matrix.transform(scratch);
        // Points with w of .05 or less lie behind or almost at the camera; they are marked
        // invisible and point is left unchanged.
        if (scratch.w <= .05f) { point.visible = false; return false; }
        double nx = scratch.x / scratch.w, ny = scratch.y / scratch.w;
        // Maps normalized -1..1 to pixels with y flipped, so nx 0 lands at width/2 and ny 1 at the
        // top edge; depth keeps w.
        point.x = (nx + 1) * .5 * width; point.y = (1 - ny) * .5 * height; point.depth = scratch.w;
        // A 15% margin beyond the screen edges still counts as visible, so partly on-screen
        // sprites are kept.
        point.visible = nx >= -1.15 && nx <= 1.15 && ny >= -1.15 && ny <= 1.15; return true;
    }

    public boolean project(class_243 v, Point point) { return project(v.field_1352, v.field_1351, v.field_1350, point); }
}
