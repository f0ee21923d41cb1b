/*
 * Each client tick samples block positions around the player into a material map, walking a small
 * cube around the player first and then a larger cube one slice at a time. Every fourth tick the
 * map is turned into at most 48 flat rectangles, nearest and in front of the camera first. render
 * reads those rectangles from the same static state, adds camera matrices, settings and up to 32
 * entity boxes, and uploads them to a post effect. All work is skipped when the module is off,
 * when the world changes, or when the Iris check reports a shader pack.
 */
package dev.daldebex.visuals.rendering.shaders;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.rendering.Projection;
import dev.daldebex.visuals.rendering.ShaderPackSupport;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_279;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_7923;
import net.minecraft.class_9922;
import net.minecraft.class_9960;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

/**
 * Approximate reflections for water, ice, glass and metal surfaces near the player.
 *
 * <p>Nearby reflective blocks are scanned over several ticks, merged into flat rectangles and passed,
 * together with nearby entity boxes, to a post effect.</p>
 */
public final class DynamicReflections {
    /**
     * A box covers a merged run of same-material cells; material is the positive code from
     * ReflectionMath.material, 1 being water and 4 or 5 counting as metal in selected.
     */
    private record Surface(class_238 box, int material) {
    }

    private static final class_2960 ID = class_2960.method_60655("visualbyaxolbtc", "dynamic_reflections");
    /**
     * Holds each sampled position that passed selected and visible, mapped to its material code;
     * capped at 8192 entries.
     */
    private static final Map<class_2338, Integer> MATERIALS = new HashMap<>();
    private static final List<Surface> SURFACES = new ArrayList<>();
    /**
     * 684 floats: two 16-float matrices, three 4-float settings rows (44), 48 surfaces × 2 rows ×
     * 4 (384) and 32 entities × 2 rows × 4 (256).
     */
    private static final ByteBuffer DATA = ByteBuffer.allocateDirect(684 * Float.BYTES).order(ByteOrder.nativeOrder());
    private static final Matrix4f MATRIX = new Matrix4f();
    private static final Matrix4f INVERSE = new Matrix4f();
    /**
     * The last world seen by tick; render does nothing when it differs from the client's current
     * world.
     */
    private static Object world;
    /**
     * The fixed centre of the current sweep; it stays put while the player moves, so one sweep
     * indexes a stable cube.
     */
    private static class_2338 origin;
    /**
     * Index of the next cell in the sweep, from 0 up to diameter³.
     */
    private static int cursor;
    /**
     * Index into the 9×9×9 near cube (729 cells), wrapping so the cube is revisited continuously.
     */
    private static int nearCursor;
    private static int diameter;
    private static int ticks;
    private static boolean shaders;
    /**
     * Set when the post effect throws; it stays set until tick sees a world change or the module
     * turned off.
     */
    private static boolean failed;

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(DynamicReflections::tick);
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("dynamicreflections").enabled;
    }

    private static boolean selected(int material) {
        var s = VisualsByDaldebex.visualModule("dynamicreflections");
        return switch (material) {
            case 1 -> s.flag("water");
            case 2 -> s.flag("ice");
            case 3 -> s.flag("glass");
            case 4, 5 -> s.flag("metal");
            default -> false;
        };
    }

    private static void tick(class_310 client) {
        // A world change or a disabled module drops all cached samples and surfaces, so nothing
        // from the old world reaches render.
        if (world != client.field_1687 || !enabled()) {
            world = client.field_1687;
            MATERIALS.clear();
            SURFACES.clear();
            origin = null;
            nearCursor = 0;
            cursor = 0;
            failed = false;
            shaders = FabricLoader.getInstance().isModLoaded("iris");
        }
        if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493()) {
            return;
        }
        // The Iris check runs once every 20 ticks. With ticks starting at 0, the first check is on
        // tick 1, then ticks 21, 41 and so on.
        if (++ticks % 20 == 1) {
            shaders = false;
            if (FabricLoader.getInstance().isModLoaded("iris")) {
                try {
                    Class<?> api = Class.forName("net.irisshaders.iris.api.v0.IrisApi");
                    shaders = (Boolean) api.getMethod("isShaderPackInUse")
                            .invoke(api.getMethod("getInstance").invoke(null));
                } catch (ReflectiveOperationException | LinkageError ex) {
                    // If the Iris API cannot be reached, a shader pack is assumed to be active and
                    // reflections are skipped.
                    shaders = true;
                }
            }
        }
        if (shaders) {
            return;
        }
        var settings = VisualsByDaldebex.visualModule("dynamicreflections");
        // q indexes the four-entry limit table below, so quality must map to 0..3.
        int q = ReflectionMath.quality(settings.text("quality"));
        // Radius is capped at 48, so diameter is at most 97. For example, radius 16 gives d = 33
        // and a sweep of 35937 cells.
        int radius = (int) Math.min(48, settings.number("distance"));
        int d = radius * 2 + 1;
        // The sweep restarts when the player is more than 64 from origin by method_10262, when the
        // distance setting changed, or when every cell has been visited.
        if (origin == null || diameter != d || origin.method_10262(client.field_1724.method_24515()) > 64
                || cursor >= d * d * d) {
            origin = client.field_1724.method_24515();
            diameter = d;
            cursor = 0;
        }
        // Drops entries outside radius + 2 of the player or on columns that fail the method_8393
        // check, so the map follows the player.
        MATERIALS.keySet().removeIf(pos -> pos.method_10262(client.field_1724.method_24515()) > (radius + 2) * (radius + 2)
                || !client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4));
        var center = client.field_1724.method_24515();
        // The first 256 samples walk a 9x9x9 cube around the player, the rest sweep the full scan volume.
        for (int i = 0; i < 1024 * (q + 1); i++) {
            class_2338 p;
            // Samples per tick are 1024 × (q + 1). With q = 0, 256 go to the near cube and 768 to
            // the sweep, so a 35937-cell sweep takes about 47 ticks.
            if (i < 256) {
                int index = nearCursor;
                nearCursor = (nearCursor + 1) % (9 * 9 * 9);
                p = center.method_10069(index % 9 - 4, index / 9 % 9 - 4, index / 81 - 4);
            } else if (cursor < d * d * d) {
                int index = cursor++;
                // The index is split into three offsets of range −radius..radius. For example,
                // index 0 is the corner at offset (−radius, −radius, −radius).
                p = origin.method_10069(index % d - radius, index / d % d - radius, index / (d * d) - radius);
            } else {
                // Ending the loop here only skips sweep samples; the near-cube samples for this
                // tick have already run.
                break;
            }
            // Cells outside radius + 1 are skipped, which turns the cube into a rough sphere.
            if (p.method_10262(center) > (radius + 1) * (radius + 1)
                    || !client.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4)) {
                continue;
            }
            int m = ReflectionMath.material(class_7923.field_41175.method_10221(client.field_1687.method_8320(p)
                    .method_26204()).toString());
            if (m > 0 && selected(m) && visible(client, p, m)) {
                // Positions already in the map are always updated. New positions are added only
                // while the map has fewer than 8192 entries.
                if (MATERIALS.containsKey(p) || MATERIALS.size() < 8192) {
                    MATERIALS.put(p, m);
                }
            } else {
                // A cell that no longer qualifies is removed, so changed blocks leave the map.
                MATERIALS.remove(p);
            }
        }
        // Surfaces are rebuilt only every fourth tick; the sampling above still runs on every
        // tick.
        if (ticks % 4 != 0) {
            return;
        }
        SURFACES.clear();
        List<class_2338> positions = new ArrayList<>(MATERIALS.keySet());
        var camera = client.field_1773.method_19418().method_71156();
        var look = new Vector3f(0, 0, -1).rotate(client.field_1773.method_19418().method_23767());
        // The sort key is the squared distance from the camera, plus radius² when the cell lies
        // behind the look direction. With radius 16, a cell 3 behind scores 9 + 256 = 265 and
        // ranks after a cell 15 ahead, which scores 225.
        positions.sort(Comparator.comparingDouble(pos -> {
            class_243 delta = class_243.method_24953(pos).method_1020(camera);
            return delta.method_1027() + (delta.field_1352 * look.x + delta.field_1351 * look.y + delta.field_1350 * look.z < 0
                    ? radius * radius : 0);
        }));
        // Quality 0..3 allows 12, 24, 36 or 48 surfaces; 48 is the slot count that render writes.
        int limit = new int[]{12, 24, 36, 48}[q];
        Set<class_2338> used = new HashSet<>();
        for (var p : positions) {
            if (SURFACES.size() >= limit) {
                break;
            }
            if (used.contains(p)) {
                continue;
            }
            // The material is checked again because the block may have changed since it was
            // sampled. Stale entries are removed instead of being merged.
            int m = ReflectionMath.material(class_7923.field_41175.method_10221(client.field_1687.method_8320(p)
                    .method_26204()).toString());
            if (!selected(m) || !visible(client, p, m)) {
                MATERIALS.remove(p);
                continue;
            }
            var state = client.field_1687.method_8320(p);
            double h = 1;
            // Water needs the check on the position above to pass, and takes its height from
            // method_15763. Other materials keep h = 1 and need method_26234.
            if (m == 1) {
                if (!client.field_1687.method_8316(p.method_10084()).method_15769()) {
                    continue;
                }
                h = state.method_26227().method_15763(client.field_1687, p);
            } else if (!state.method_26234(client.field_1687, p)) {
                continue;
            }
            // This grows a rectangle around the seed cell. It first widens along x, then along z
            // one full row at a time. Each axis reaches at most 8 cells below the seed and 16
            // cells in total.
            int x0 = p.method_10263(), x1 = x0, z0 = p.method_10260(), z1 = z0;
            while (p.method_10263() - x0 < 8 && matches(client, new class_2338(x0 - 1, p.method_10264(), z0), m, h, used)) {
                x0--;
            }
            // x1 − x0 < 15 caps the width at 16 columns. For example, a seed at x = 10 with x0
            // pushed down to 2 lets x1 reach 17.
            while (x1 - x0 < 15 && matches(client, new class_2338(x1 + 1, p.method_10264(), z0), m, h, used)) {
                x1++;
            }
            // A z step is only taken when every column from x0 to x1 in that row matches, so the
            // area stays a rectangle.
            while (p.method_10260() - z0 < 8 && row(client, x0, x1, p.method_10264(), z0 - 1, m, h, used)) {
                z0--;
            }
            while (z1 - z0 < 15 && row(client, x0, x1, p.method_10264(), z1 + 1, m, h, used)) {
                z1++;
            }
            // The covered cells are marked as used so later seeds and extensions do not cover them
            // again.
            for (int x = x0; x <= x1; x++) {
                for (int z = z0; z <= z1; z++) {
                    used.add(new class_2338(x, p.method_10264(), z));
                }
            }
            // The box spans x0 to x1 + 1 and z0 to z1 + 1, and runs from the cell's y up by h,
            // which is below 1 for a lower water level.
            SURFACES.add(new Surface(new class_238(x0, p.method_10264(), z0, x1 + 1, p.method_10264() + h, z1 + 1), m));
        }
    }

    /**
     * Water counts as exposed only when both checks on the cell above pass. Other materials count
     * as exposed when any of the six neighbours is on a column that passes method_8393 and fails
     * method_26216. ReflectionMath.visibleSurface makes the final decision.
     */
    private static boolean visible(class_310 client, class_2338 p, int material) {
        if (material == 0) {
            return false;
        }
        var state = client.field_1687.method_8320(p);
        boolean exposed = false;
        if (material == 1) {
            exposed = client.field_1687.method_8316(p.method_10084()).method_15769()
                    && client.field_1687.method_8320(p.method_10084()).method_26220(client.field_1687,
                    p.method_10084()).method_1110();
        } else {
            for (var d : class_2350.values()) {
                class_2338 n = p.method_10093(d);
                if (client.field_1687.method_8393(n.method_10263() >> 4, n.method_10260() >> 4)
                        && !client.field_1687.method_8320(n).method_26216()) {
                    exposed = true;
                    break;
                }
            }
        }
        return ReflectionMath.visibleSurface(material, exposed, state.method_26234(client.field_1687, p));
    }

    /**
     * A neighbour joins a rectangle only if it is unused, is in the map, is on a column passing
     * method_8393, still has the same material and is visible. Water neighbours must also be
     * within .001 of the seed's height.
     */
    private static boolean matches(class_310 client, class_2338 p, int material, double height, Set<class_2338> used) {
        if (used.contains(p) || !MATERIALS.containsKey(p) || !client.field_1687.method_8393(p.method_10263() >> 4,
                p.method_10260() >> 4)) {
            return false;
        }
        var state = client.field_1687.method_8320(p);
        return ReflectionMath.material(class_7923.field_41175.method_10221(state.method_26204()).toString()) == material
                && visible(client, p, material)
                && (material != 1 || Math.abs(state.method_26227().method_15763(client.field_1687, p) - height) < .001);
    }

    /**
     * Returns false at the first cell in x0..x1 that does not match.
     */
    private static boolean row(class_310 client, int x0, int x1, int y, int z, int material, double height,
                               Set<class_2338> used) {
        for (int x = x0; x <= x1; x++) {
            if (!matches(client, new class_2338(x, y, z), material, height, used)) {
                return false;
            }
        }
        return true;
    }

    private static void vec(double x, double y, double z, double w) {
        DATA.putFloat((float) x).putFloat((float) y).putFloat((float) z).putFloat((float) w);
    }

    /**
     * Writes the 16 matrix values in the order that Matrix4f.get fills the array.
     */
    private static void matrix(Matrix4f m) {
        float[] values = new float[16];
        m.get(values);
        for (float v : values) {
            DATA.putFloat(v);
        }
    }

    /**
     * Runs only with valid state, no GUI screen, no active shader pack, no earlier failure, at
     * least one surface and a world matrix from Projection. Intensity must also be above zero.
     */
    public static void render(class_9922 pool) {
        class_310 client = class_310.method_1551();
        if (!enabled() || world != client.field_1687 || client.field_1687 == null || client.field_1724 == null
                || client.field_1755 != null || ShaderPackSupport.active() || failed || SURFACES.isEmpty()
                || client.method_1522().method_30278() == null || !Projection.copyWorldMatrix(MATRIX)) {
            return;
        }
        var settings = VisualsByDaldebex.visualModule("dynamicreflections");
        if (settings.number("intensity") <= 0) {
            return;
        }
        var camera = client.field_1773.method_19418().method_71156();
        int q = ReflectionMath.quality(settings.text("quality"));
        List<class_1297> entities = client.field_1687.method_8333(null,
                client.field_1724.method_5829().method_1014(settings.number("distance")),
                entity -> !entity.method_7325());
        // Entities within the distance setting of the player box, excluding those where
        // method_7325 is true, are sorted by squared distance from the camera. Only the nearest 32
        // are kept.
        entities.sort(Comparator.comparingDouble(entity -> entity.method_5707(camera)));
        int count = Math.min(32, entities.size());
        // The rows must follow the fixed layout: matrix, inverse matrix, three settings rows, 48
        // surface slots and 32 entity slots.
        DATA.clear();
        matrix(MATRIX);
        // The inverse is taken from a copy of MATRIX, so MATRIX itself is written unchanged first.
        matrix(INVERSE.set(MATRIX).invert());
        vec(SURFACES.size(), ReflectionMath.steps(q), settings.number("intensity"), settings.number("distance"));
        // Time is (ticks mod 12000 plus the method_60637 value) / 20. It restarts from zero every
        // 12000 ticks, which keeps the float small.
        vec(settings.number("roughness"), (ticks % 12000 + client.method_61966().method_60637(false)) / 20.0, settings.flag("entities") ? 1 : 0,
                settings.flag("sky") ? 1 : 0);
        vec(settings.flag("fresnel") ? 1 : 0, settings.flag("smooth") ? 1 : 0, count, q);
        // Corners are written relative to the camera so the floats stay small far from the world
        // origin. The fourth value of the first row carries the material.
        for (int i = 0; i < 48; i++) {
            if (i < SURFACES.size()) {
                var surface = SURFACES.get(i);
                class_238 b = surface.box;
                vec(b.field_1323 - camera.field_1352, b.field_1322 - camera.field_1351,
                        b.field_1321 - camera.field_1350, surface.material);
                vec(b.field_1320 - camera.field_1352, b.field_1325 - camera.field_1351,
                        b.field_1324 - camera.field_1350, 0);
            } else {
                // Unused slots are filled with zeros so the buffer always holds exactly 684
                // floats.
                vec(0, 0, 0, 0);
                vec(0, 0, 0, 0);
            }
        }
        for (int i = 0; i < 32; i++) {
            if (i < count) {
                class_238 b = entities.get(i).method_5829().method_1014(.08);
                vec(b.field_1323 - camera.field_1352, b.field_1322 - camera.field_1351,
                        b.field_1321 - camera.field_1350, 0);
                vec(b.field_1320 - camera.field_1352, b.field_1325 - camera.field_1351,
                        b.field_1324 - camera.field_1350, 0);
            } else {
                vec(0, 0, 0, 0);
                vec(0, 0, 0, 0);
            }
        }
        // flip sets the limit to the written length and the position to 0, so upload reads from
        // the start.
        DATA.flip();
        try {
            class_279 effect = client.method_62887().method_62941(ID, class_9960.field_53902);
            if (effect == null) {
                return;
            }
            PostEffectUniforms.upload(effect, "ReflectionConfig", DATA);
            effect.method_1258(client.method_1522(), pool);
        } catch (RuntimeException ex) {
            // Any runtime failure turns the effect off instead of retrying every frame.
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Dynamic reflections disabled for incompatible rendering pipeline",
                    ex);
        }
    }

    private DynamicReflections() {
    }
}
