/*
 * Tracks which world or server and which dimension the client is in, keeps up to 32 nearby
 * waypoints each client tick, and draws them as beams in the world plus HUD tracers, labels and a
 * direction arrow. context() builds a scope key from the local save path or the server address,
 * opens a WaypointStore for that key, and clears cached views whenever the world, dimension or
 * scope changes. tick() refills VISIBLE and refreshes OCCLUSION a couple of entries at a time.
 * renderWorld and renderHud only read these, so what they draw reflects the latest tick. All state
 * is static and shared by the three registered callbacks.
 */
package dev.daldebex.visuals.modules.waypoints;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.Projection;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5218;
import net.minecraft.class_639;
import net.minecraft.class_9799;

import org.joml.Matrix3x2fStack;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class SmartWaypoints {
    private static WaypointStore store;
    private static Object lastWorld;
    /**
     * scope is the key the store was opened with and is empty when there is no world; error holds
     * the last store-opening failure or the connect prompt.
     */
    private static String scope = "", dimension = "", error = "";
    /**
     * Coordinate scale of the current dimension, used as the divisor when waypoint coordinates are
     * converted.
     */
    private static double dimensionScale = 1;
    /**
     * Rebuilt on every tick and capped at 32 entries, the same as the number of LABEL_BOUNDS rows,
     * so label placement cannot run past that array.
     */
    private static final List<View> VISIBLE = new ArrayList<>(32);
    /**
     * Maps a waypoint id to true when its last ray test came back with result type field_1333;
     * renderHud treats a missing id as hidden.
     */
    private static final Map<String, Boolean> OCCLUSION = new HashMap<>();
    private static final Projection PROJECTION = new Projection();
    private static final Projection.Point POINT = new Projection.Point();
    /**
     * Each row holds the left, top, right and bottom edges of a label already placed in the
     * current HUD frame.
     */
    private static final float[][] LABEL_BOUNDS = new float[32][4];
    private static final class_9799 ALLOCATOR = new class_9799(131_072);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * The two layers differ only in depth testing: THROUGH draws beams even behind blocks.
     */
    private static final class_1921 DEPTH = layer(false), THROUGH = layer(true);
    /**
     * Increments once per active tick and drives the round-robin occlusion refresh.
     */
    private static int tick;
    /**
     * Arrow easing state: arrowAngle is eased toward the target using the nanoTime gap since
     * lastArrowTime, and it is reset when the id in arrowTarget changes.
     */
    private static long lastArrowTime;
    private static double arrowAngle;
    private static String arrowTarget = "";

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(SmartWaypoints::tick);
        WorldRenderEvents.END_MAIN.register(context -> renderWorld(context.matrices()));
        HudElementRegistry.addLast(class_2960.method_60655("examplevisuals", "smart_waypoints"),
                (graphics, counter) -> renderHud(graphics, counter.method_60637(false)));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    public static void context() {
        class_310 minecraft = class_310.method_1551();
        // Compared by identity, so any new world object clears the caches even if the scope string
        // stays the same.
        if (lastWorld != minecraft.field_1687) {
            lastWorld = minecraft.field_1687;
            VISIBLE.clear();
            OCCLUSION.clear();
            arrowTarget = "";
        }
        // Without a world or player everything is reset, so active() fails until both exist again.
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) {
            store = null;
            dimension = scope = "";
            VISIBLE.clear();
            OCCLUSION.clear();
            return;
        }

        String next;
        // A local save is keyed by its normalized absolute path. A server is keyed by its host in
        // lower case plus its port, so addresses that differ only in letter case share one store.
        if (minecraft.method_1542() && minecraft.method_1576() != null)
            next = "world:" + minecraft.method_1576().method_27050(class_5218.field_24188).toAbsolutePath()
                    .normalize();
        else if (minecraft.method_1558() != null) {
            class_639 address = class_639.method_2950(minecraft.method_1558().field_3761);
            next = "server:" + address.method_2952().toLowerCase(Locale.ROOT) + ":"
                    + address.method_2954();
        } else {
            // Neither case applies, so the store is dropped and the prompt shown, while dimension
            // keeps its previous value.
            store = null;
            scope = "";
            error = "Connect to a world first.";
            return;
        }

        String nextDimension = minecraft.field_1687.method_27983().method_29177().toString();
        // A dimension change keeps the store open but discards views, occlusion and the arrow
        // target computed for the old dimension.
        if (!nextDimension.equals(dimension)) {
            VISIBLE.clear();
            OCCLUSION.clear();
            arrowTarget = "";
        }
        dimension = nextDimension;
        dimensionScale = minecraft.field_1687.method_8597().comp_646();
        // The store is reopened only when the scope changes. If opening fails, store stays null
        // and error carries the message, which keeps active() false.
        if (!next.equals(scope)) {
            scope = next;
            store = null;
            error = "";
            VISIBLE.clear();
            OCCLUSION.clear();
            arrowTarget = "";
            try {
                store = new WaypointStore(FabricLoader.getInstance().getConfigDir()
                        .resolve("examplevisuals/waypoints"), scope);
            } catch (IOException exception) { error = exception.getMessage(); }
        }
    }

    public static WaypointStore store() { return store; }
    public static String dimension() { return dimension; }
    public static double dimensionScale() { return dimensionScale; }
    public static String error() { return error; }
    public static String scope() { return scope; }
    public static boolean sharing() { return VisualsByDaldebex.visualModule("smartwaypoints").flag("shareDimensions"); }

    /**
     * Every tick and render path is gated here; a failed store open or a disabled module turns the
     * whole feature off.
     */
    private static boolean active() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("smartwaypoints").enabled
                && class_310.method_1551().field_1687 != null && store != null;
    }

    /**
     * Runs context() first so that store, dimension and dimensionScale are current before any
     * waypoint is filtered against them.
     */
    private static void tick(class_310 minecraft) {
        context();
        VISIBLE.clear();
        if (!active() || minecraft.field_1724 == null) return;

        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("smartwaypoints");
        String selected = store.selected(dimension);
        double maximum = module.number("distance");
        class_243 player = minecraft.field_1724.method_73189();
        for (Waypoint waypoint : store.points()) {
            if (!WaypointMath.visible(waypoint, dimension, sharing())) continue;
            // Converts between dimension scales. A waypoint saved at x=100 with coordinateScale 1
            // and viewed where dimensionScale is 8 lands at 100*1/8 = 12.5.
            double x = WaypointMath.scaled(waypoint.x(), waypoint.coordinateScale(), dimensionScale);
            double z = WaypointMath.scaled(waypoint.z(), waypoint.coordinateScale(), dimensionScale);
            // Coordinates are checked again after scaling, because conversion can push a valid
            // point past the horizontal limit.
            if (Math.abs(x) > 30_000_000 || Math.abs(z) > 30_000_000) continue;
            class_243 position = new class_243(x, waypoint.y(), z);
            double distance = position.method_1022(player);
            if (distance <= maximum) VISIBLE.add(new View(waypoint, position, distance, waypoint.id().equals(selected)));
        }
        // Selected waypoints sort ahead of the rest and nearer ones come first, so the cap below
        // never drops the selected point in favour of a farther one.
        VISIBLE.sort(Comparator.<View, Boolean>comparing(view -> !view.selected).thenComparingDouble(View::distance));
        if (VISIBLE.size() > 32) VISIBLE.subList(32, VISIBLE.size()).clear();
        class_243 camera = minecraft.field_1773.method_19418().method_71156();
        // Refresh occlusion for up to two waypoints per tick, cycling through the visible list.
        for (int index = 0; index < Math.min(2, VISIBLE.size()) && !module.flag("through"); index++) {
            // floorMod keeps the index in range even after tick wraps negative. For example, with
            // 5 views on tick 3, indices 6%5=1 and 7%5=2 are checked.
            View view = VISIBLE.get(Math.floorMod(tick * 2 + index, VISIBLE.size()));
            // Block coordinates shifted right by 4 give chunk coordinates. A waypoint whose chunk
            // is not loaded is marked hidden without any ray being cast.
            if (!minecraft.field_1687.method_8393((int) Math.floor(view.position.field_1352) >> 4,
                    (int) Math.floor(view.position.field_1350) >> 4)) { OCCLUSION.put(view.point.id(), false); continue; }
            // The ray ends 2 blocks above the waypoint, the same point renderHud projects for
            // labels and tracers.
            class_3965 hit = minecraft.field_1687.method_17742(new class_3959(camera, view.position.method_1031(0, 2, 0),
                    class_3959.class_3960.field_23142, class_3959.class_242.field_1348, minecraft.field_1724));
            OCCLUSION.put(view.point.id(), hit.method_17783() == class_239.class_240.field_1333);
        }
        // Drops cached results for ids that left VISIBLE. This runs even when "through" skips the
        // refresh above.
        OCCLUSION.keySet().removeIf(id -> VISIBLE.stream().noneMatch(view -> view.point.id().equals(id)));
        tick++;
    }

    /**
     * Builds one translucent pipeline with depth writing and culling off, so overlapping beams and
     * both sides of a quad all stay visible. The flag only switches between no depth test and
     * less-or-equal testing.
     */
    private static class_1921 layer(boolean through) {
        return RenderLayerAccessor.visuals$of("example_waypoint_" + through, class_12247.method_75927(
                RenderPipeline.builder()
                .withLocation(class_2960.method_60655("examplevisuals", "pipeline/waypoint_" + through))
                .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/waypoint_beam"))
                .withUniform("DynamicTransforms", class_10789.field_60031)
                .withUniform("Projection", class_10789.field_60031)
                .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                .withBlend(BlendFunction.TRANSLUCENT)
                .withDepthTestFunction(through ? DepthTestFunction.NO_DEPTH_TEST : DepthTestFunction.LEQUAL_DEPTH_TEST)
                .withDepthWrite(false).withCull(false).build()).method_75937().method_75929(131_072).method_75938());
    }

    /**
     * Draws from the VISIBLE list produced by the most recent tick, not from the store.
     */
    private static void renderWorld(class_4587 matrices) {
        if (!active()) return;
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("smartwaypoints");
        if (!module.flag("beams")) return;
        class_243 camera = class_310.method_1551().field_1773.method_19418().method_71156();
        class_4588 buffer = BUFFERS.method_73477(module.flag("through") ? THROUGH : DEPTH);
        for (View view : VISIBLE) {
            matrices.method_22903();
            // Translates to the waypoint relative to the camera, so vertex coordinates stay small
            // near the origin of the pose.
            matrices.method_61958(view.position.method_1020(camera));
            Matrix4f pose = matrices.method_23760().method_23761();
            int main = beamColor(view.point.color(), module.color("beamColor"));
            // Two nested square tubes: the outer one has radius 0.32 with alpha 0x45 and the inner
            // one radius 0.08 with alpha 0xB0. A selected waypoint's beam is 36 tall instead of
            // 24.
            for (int part = 0; part < 2; part++) {
                float radius = part == 0 ? 0.32F : 0.08F;
                float height = view.selected ? 36F : 24F;
                int mainRgba = (part == 0 ? 0x45000000 : 0xB0000000) | main;

                // Four quads with corners at 0°, 90°, 180° and 270° close the tube. Vertices run
                // bottom-start, bottom-end, top-end, top-start, with UVs 0..1 across and up.
                for (int side = 0; side < 4; side++) {
                    double start = side * Math.PI / 2;
                    double end = (side + 1) * Math.PI / 2;
                    float x1 = (float) Math.cos(start) * radius;
                    float z1 = (float) Math.sin(start) * radius;
                    float x2 = (float) Math.cos(end) * radius;
                    float z2 = (float) Math.sin(end) * radius;

                    buffer.method_22918(pose, x1, 0, z1).method_22913(0, 0).method_39415(mainRgba);
                    buffer.method_22918(pose, x2, 0, z2).method_22913(1, 0).method_39415(mainRgba);
                    buffer.method_22918(pose, x2, height, z2).method_22913(1, 1).method_39415(mainRgba);
                    buffer.method_22918(pose, x1, height, z1).method_22913(0, 1).method_39415(mainRgba);
                }
            }
            matrices.method_22909();
        }
        // Flushes all batched quads once, after every waypoint has been added.
        BUFFERS.method_22993();
    }

    /**
     * Multiplies the red, green and blue channels separately, and alpha is left at zero. For
     * example, 0xFF8000 with 0x808080 gives 255*128/255=128, 128*128/255=64 and 0, which is
     * 0x804000.
     */
    private static int beamColor(int point, int global) {
        int result = 0;
        for (int shift = 0; shift <= 16; shift += 8)
            result |= (point >>> shift & 255) * (global >>> shift & 255) / 255 << shift;
        return result;
    }

    private static void renderHud(class_332 graphics, float delta) {
        class_310 minecraft = class_310.method_1551();
        // Skips drawing while field_1842 is set or field_1755 is non-null.
        if (!active() || minecraft.field_1690.field_1842 || minecraft.field_1755 != null) return;
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("smartwaypoints");
        PROJECTION.begin(minecraft, delta);
        int width = minecraft.method_22683().method_4486(), height = minecraft.method_22683().method_4502();
        int labelsPlaced = 0;
        for (View view : VISIBLE) {
            // With "through" on, every waypoint counts as visible; otherwise only those whose
            // cached ray test passed.
            boolean visible = module.flag("through") || OCCLUSION.getOrDefault(view.point.id(), false);
            int color = 0xFF000000 | view.point.color();
            // Tracers and labels need the raised point to project in front of the camera and
            // inside the screen rectangle.
            if (visible && PROJECTION.project(view.position.method_1031(0, 2, 0), POINT) && POINT.visible
                    && POINT.x >= 0 && POINT.x <= width && POINT.y >= 0 && POINT.y <= height) {
                if (module.flag("tracers"))
                    line(graphics, width * 0.5, height * 0.5, POINT.x, POINT.y, (color & 0xFFFFFF) | 0x90000000);
                if (module.flag("labels")) {
                    String label = view.point.name() + " · "
                            + String.format(Locale.ROOT, "%.1f m", view.distance);
                    if (!view.point.dimension().equals(dimension)) label += " [shared]";
                    float scale = (float) Math.clamp(module.number("labelScale"), 0.5, 1.8);
                    // Trims the text to the screen width minus margins, divided by the scale, so
                    // the clamped label still fits; the limit never drops below 12.
                    label = minecraft.field_1772.method_27523(label, Math.max(12, (int) ((width - 24) / scale) - 10));
                    int textWidth = minecraft.field_1772.method_1727(label);
                    float halfLabel = (textWidth / 2.0F + 5F) * scale;
                    // Keeps the whole label box at least 4 pixels from the left and right edges.
                    float labelX = (float) Math.clamp(POINT.x, halfLabel + 4F, width - halfLabel - 4F);
                    float labelY = (float) Math.clamp(POINT.y, 8, height - 16F * scale);
                    boolean collides = false;
                    // Checks for overlap with labels already placed. Because VISIBLE is ordered
                    // selected-first and then by distance, an overlapping label loses to earlier
                    // ones and is not drawn.
                    for (int i = 0; i < labelsPlaced; i++) {
                        float[] b = LABEL_BOUNDS[i];
                        if (labelX + halfLabel > b[0] && labelX - halfLabel < b[2] && labelY + 13F * scale > b[1] && labelY - 4F * scale < b[3]) {
                            collides = true;
                            break;
                        }
                    }

                    if (!collides) {
                        // The stored box uses the same offsets as the collision test (-4 and +13,
                        // scaled) so later labels are compared consistently.
                        float[] b = LABEL_BOUNDS[labelsPlaced++];
                        b[0] = labelX - halfLabel;
                        b[1] = labelY - 4F * scale;
                        b[2] = labelX + halfLabel;
                        b[3] = labelY + 13F * scale;

                        Matrix3x2fStack stack = graphics.method_51448();
                        stack.pushMatrix();
                        stack.translate(labelX, labelY);
                        stack.scale(scale, scale);
                        graphics.method_25294(-textWidth / 2 - 5, -3, textWidth / 2 + 5, 12, 0xB0101420);
                        graphics.method_25303(minecraft.field_1772, label, -textWidth / 2, 0, color);
                        stack.popMatrix();
                    }
                }
            }
            // The arrow does not depend on occlusion or projection, so it still points at a
            // selected waypoint that is off screen or behind blocks.
            if (view.selected && module.flag("arrows")) {
                // Rotating by the conjugate of the camera rotation puts the offset into view
                // space. atan2(x, -z) is 0 when the point lies straight ahead along -z.
                Vector3f local = new Vector3f((float) (view.position.field_1352 - PROJECTION.camera.field_1352),
                        (float) (view.position.field_1351 - PROJECTION.camera.field_1351),
                        (float) (view.position.field_1350 - PROJECTION.camera.field_1350))
                        .rotate(new Quaternionf(minecraft.field_1773.method_19418().method_23767()).conjugate());
                double target = Math.atan2(local.x, -local.z);
                long now = System.nanoTime();
                // A newly selected target snaps the arrow straight to its angle instead of easing
                // from the old one.
                if (!arrowTarget.equals(view.point.id())) { arrowAngle = target; arrowTarget = view.point.id(); lastArrowTime = now; }
                arrowAngle = WaypointMath.smoothAngle(arrowAngle, target, (now - lastArrowTime) / 1_000_000_000.0);
                lastArrowTime = now;
                Matrix3x2fStack stack = graphics.method_51448();
                stack.pushMatrix();
                stack.translate(width / 2F, height - 66);
                stack.rotate((float) arrowAngle);
                // Rows 0 to 8 grow from 1 to 9 pixels wide, from y=-7 down to y=1, forming a
                // triangle whose tip points up at angle 0.
                for (int row = 0; row < 9; row++) graphics.method_25294(-row / 2, row - 7, row / 2 + 1, row - 6, color);
                stack.popMatrix();
                String text = minecraft.field_1772.method_27523(view.point.name(), 180);
                graphics.method_25300(minecraft.field_1772, text, width / 2, height - 49, color);
            }
        }
    }

    /**
     * Draws a 1-pixel-thick rectangle along the rotated x axis, with its length truncated to whole
     * pixels.
     */
    private static void line(class_332 graphics, double x, double y, double toX, double toY, int color) {
        double deltaX = toX - x, deltaY = toY - y; Matrix3x2fStack stack = graphics.method_51448();
        stack.pushMatrix(); stack.translate((float) x, (float) y); stack.rotate((float) Math.atan2(deltaY, deltaX));
        graphics.method_25294(0, 0, (int) Math.hypot(deltaX, deltaY), 1, color); stack.popMatrix();
    }

    /**
     * One tick's snapshot of a waypoint: its position after dimension scaling, its distance to the
     * player, and whether it is the store's selected point.
     */
    private record View(Waypoint point, class_243 position, double distance, boolean selected) {}
    private SmartWaypoints() {}
}
