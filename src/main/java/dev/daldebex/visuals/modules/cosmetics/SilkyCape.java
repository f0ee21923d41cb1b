/*
 * Draws a silk cape as a 12 by 24 grid of quads whose surface folds and sways over time, and eases
 * each wearer's cape tilt toward a target. pose looks up a smoothed lift and roll per id, blends
 * them toward the targets by SilkyCapeMotion.smoothing, and applies them as two rotations. draw
 * fills the shared GRID buffer with positions, normals and shades, then emits the quads. init
 * clears the cached poses and releases SilkSurface when the client stops, and on any tick where
 * there is no world, the capes module is off or its silky flag is unset.
 */
package dev.daldebex.visuals.modules.cosmetics;

import dev.daldebex.visuals.VisualsByDaldebex;

import java.util.LinkedHashMap;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_11659;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4608;
import net.minecraft.class_7833;

public final class SilkyCape {
    private static final int COLS = 12, ROWS = 24;
    // Per grid point: position (3), normal (3), shade (1).
    private static final float[] GRID = new float[(COLS + 1) * (ROWS + 1) * 7];
    /**
     * Access-ordered, so iteration starts at the least recently used id; pose trims the map to 128
     * entries from that end.
     */
    private static final LinkedHashMap<Integer, Pose> POSES = new LinkedHashMap<>(32, .75f, true);

    private static final class Pose {
        double time, lift, roll;

        Pose(double time, double lift, double roll) {
            this.time = time;
            this.lift = lift;
            this.roll = roll;
        }
    }

    public static void pose(class_4587 matrices, int id, double time, double targetLift, double targetRoll,
            double sharpness) {
        Pose pose = POSES.get(id);
        // A missing pose, time running backwards or a gap over one second snaps straight to the
        // target instead of easing across the gap.
        if (pose == null || time < pose.time || time - pose.time > 1) {
            pose = new Pose(time, targetLift, targetRoll);
            POSES.put(id, pose);
        }
        // blend is the fraction of the remaining distance covered on this call.
        double blend = SilkyCapeMotion.smoothing(time - pose.time, sharpness);
        pose.lift += (targetLift - pose.lift) * blend;
        pose.roll += (targetRoll - pose.roll) * blend;
        pose.time = time;
        while (POSES.size() > 128)
            POSES.remove(POSES.keySet().iterator().next());
        // Lift is applied before roll, both in degrees.
        matrices.method_22907(class_7833.field_40714.rotationDegrees((float) pose.lift));
        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) pose.roll));
    }

    public static void draw(class_4587 matrices, class_11659 queue, class_1921 layer, int light,
            double time, double amount, double cloth) {
        // GRID is one static buffer that is fully filled and then read inside the same callback,
        // so each cape's vertices come from its own fill.
        queue.method_73483(matrices, layer, (pose, out) -> {
            for (int row = 0; row <= ROWS; row++) {
                for (int col = 0; col <= COLS; col++) {
                    double u = col / (double) COLS, v = row / (double) ROWS;
                    double z = SilkyCapeMotion.depth(u, v, time, amount);
                    // x is u scaled by 0.625, so a 0.001 step in u is 0.000625 in x, and dividing
                    // by that gives the slope dz/dx. y equals v, so the other slope divides by
                    // 0.001.
                    double dx = (SilkyCapeMotion.depth(u + .001, v, time, amount) - z) / .000625;
                    double dy = (SilkyCapeMotion.depth(u, v + .001, time, amount) - z) / .001;
                    // The normal is (-dx, -dy, 1) scaled to unit length by inv.
                    double inv = 1 / Math.sqrt(dx * dx + dy * dy + 1);
                    int i = (row * (COLS + 1) + col) * 7;
                    GRID[i] = (float) ((u - .5) * .625 + SilkyCapeMotion.sway(v, time, amount));
                    GRID[i + 1] = (float) v;
                    GRID[i + 2] = (float) z;
                    GRID[i + 3] = (float) (-dx * inv);
                    GRID[i + 4] = (float) (-dy * inv);
                    GRID[i + 5] = (float) inv;
                    // On a flat spot (dx = 0), sheen is 0.82^6 ≈ 0.30, so with cloth 1 the shade
                    // is 0.78 + 0.067 ≈ 0.85, about 216 of 255. Steep slopes darken it, and the
                    // clamp keeps it within 0.5..1. Cloth 0 gives a flat 0.78.
                    double sheen = Math.pow(Math.max(0, 1 - Math.abs(dx * .7 + .18)), 6);
                    GRID[i + 6] = (float) Math
                            .clamp(.78 + cloth * (sheen * .22 - Math.abs(dx) * .05), .5, 1);
                }
            }
            // Emits four corners per cell in order around the cell, giving 288 quads from the 325
            // grid points.
            for (int row = 0; row < ROWS; row++)
                for (int col = 0; col < COLS; col++) {
                    vertex(out, pose, col, row, light);
                    vertex(out, pose, col + 1, row, light);
                    vertex(out, pose, col + 1, row + 1, light);
                    vertex(out, pose, col, row + 1, light);
                }
        });
    }

    private static void vertex(class_4588 out, class_4587.class_4665 pose, int col, int row, int light) {
        int i = (row * (COLS + 1) + col) * 7;
        // The shade becomes a gray vertex color. UV is the grid position, so the texture spans the
        // cape exactly once.
        int shade = Math.round(GRID[i + 6] * 255);
        out.method_22918(pose.method_23761(), GRID[i], GRID[i + 1], GRID[i + 2]).method_1336(shade, shade, shade, 255)
                .method_22913(col / (float) COLS, row / (float) ROWS).method_22922(class_4608.field_21444)
                .method_60803(light).method_60831(pose, GRID[i + 3], GRID[i + 4], GRID[i + 5]);
    }

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            var cape = VisualsByDaldebex.visualModule("capes");
            // Runs on every tick, so leaving the world or turning the look off frees the texture
            // and forgets all poses.
            if (client.field_1687 == null || !cape.enabled || !cape.flag("silky")) {
                POSES.clear();
                SilkSurface.release(client);
            }
        });
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            POSES.clear();
            SilkSurface.release(client);
        });
    }

    private SilkyCape() {
    }
}
