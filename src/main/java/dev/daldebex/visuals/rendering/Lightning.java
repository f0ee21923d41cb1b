/*
 * Spawns procedural lightning bolts on the ground around the camera, draws them, and reports a
 * flash amount that other code can use to tint colours. tick advances a shared tick counter and
 * counts down a randomised interval. When the interval runs out, it picks a ground column, stores
 * a Bolt whose geometry comes from LightningPattern, and queues a Thunder entry that later plays a
 * sound at the camera. render is hooked to the end of the main world pass by init, and both render
 * and flash age each bolt as ticks plus the partial tick, so the drawing and the flash stay in
 * step. All state is static and is cleared whenever the world object changes or the module is off.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Vector3f;

public final class Lightning {
    private static final Random RANDOM = new Random();
    /**
     * At most two bolts exist at once: adding a third first drops the oldest, and each bolt is
     * removed 20 ticks after it was born.
     */
    private static final List<Bolt> BOLTS = new ArrayList<>(2);
    /**
     * Holds at most four entries, and it stays sorted by due tick without any sorting. Bolts are
     * at least 20 ticks apart, and the delay ranges from 8 to 25 ticks, so a later bolt is due no
     * earlier than t+28 while an earlier one is due by t+25.
     */
    private static final ArrayDeque<Thunder> SOUNDS = new ArrayDeque<>(4);
    /**
     * Backs BUFFERS and is closed when the client stops.
     */
    private static final class_9799 ALLOCATOR = new class_9799(524288);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Additive blending (SRC_ALPHA, ONE) makes overlapping glow layers brighten each other. LEQUAL
     * depth testing without depth writes lets terrain hide the bolts while the bolt quads never
     * hide each other. Culling is off so each quad shows from both sides.
     */
    private static final class_1921 LAYER = RenderLayerAccessor.visuals$of(
            "example_lightning",
            class_12247.method_75927(RenderPipeline.builder()
                            .withLocation(class_2960.method_60655("examplevisuals", "pipeline/local_lightning"))
                            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
                            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/local_lightning"))
                            .withUniform("DynamicTransforms", class_10789.field_60031)
                            .withUniform("Projection", class_10789.field_60031)
                            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
                            .withBlend(new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE))
                            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
                            .withDepthWrite(false)
                            .withCull(false)
                            .build())
                    .method_75937()
                    .method_75929(524288)
                    .method_75938());
    /**
     * Held only so it can be compared by identity with the client's current world.
     */
    private static Object world;
    /**
     * Counts unpaused ticks since the last reset; bolt ages and thunder due times are measured
     * against it.
     */
    private static int ticks;
    /**
     * Ticks left until the next bolt; zero means a new interval must be drawn.
     */
    private static int countdown;
    private static double previousFrequency;
    private Lightning() {}

    public static void init() {
        // Each frame's world rendering ends with render, and the allocator is released when the
        // client stops.
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
    }

    private static boolean enabled() {
        var client = class_310.method_1551();
        return client.field_1687 != null
                && client.field_1724 != null
                && VisualsByDaldebex.ready()
                && VisualsByDaldebex.visualModule("lightning").enabled;
    }

    public static void tick(class_310 client) {
        // Reset all state when the world changes or the module is turned off
        if (world != client.field_1687 || !enabled()) {
            BOLTS.clear();
            SOUNDS.clear();
            ticks = countdown = 0;
            previousFrequency = 0;
            world = client.field_1687;
        }
        // A paused or disabled client returns before ticks advances, so live bolts and queued
        // thunder freeze instead of ageing.
        if (!enabled() || client.method_1493()) return;
        ticks++;
        var settings = VisualsByDaldebex.visualModule("lightning");
        var frequency = settings.number("frequency");
        // Redrawing on a frequency change applies a new setting at once instead of waiting out the
        // old interval.
        if (countdown == 0 || frequency != previousFrequency) {
            countdown = LightningPattern.intervalTicks(frequency, RANDOM.nextDouble());
            previousFrequency = frequency;
        }
        // 20 ticks is one second of age; opacity is already zero from 0.90 s (18 ticks), so
        // nothing visible is cut off.
        BOLTS.removeIf(bolt -> ticks - bolt.born >= 20);
        if (!settings.flag("thunder")) {
            SOUNDS.clear();
        }
        // Because the queue is sorted, checking only the head finds every sound that is due this
        // tick.
        while (!SOUNDS.isEmpty() && SOUNDS.peekFirst().due <= ticks) {
            var sound = SOUNDS.removeFirst();
            var camera = client.field_1773.method_19418().method_71156();
            var outdoor = client.field_1687
                    .method_8311(class_2338.method_49638(camera));
            // The volume falls linearly with distance, e.g. an outdoor bolt at 48 gives 0.85 × (1
            // − 0.225) ≈ 0.66, and an indoor one at 96 gives 0.30 × 0.55 = 0.165.
            var volume = (float) ((outdoor ? 0.85 : 0.30) * (1.0 - 0.45 * sound.distance / 96));
            client.field_1687.method_8486(
                    camera.field_1352,
                    camera.field_1351,
                    camera.field_1350,
                    class_3417.field_14865,
                    class_3419.field_15252,
                    volume,
                    0.85f + RANDOM.nextFloat() * 0.15f,
                    false);
        }
        // A bolt is attempted only on the tick the countdown reaches zero; a new interval is drawn
        // right away whether or not placement succeeds.
        if (--countdown > 0) return;
        countdown = LightningPattern.intervalTicks(frequency, RANDOM.nextDouble());
        var camera = client.field_1773.method_19418().method_71156();
        var radius = LightningPattern.distance(settings.number("distance"));
        var look = new Vector3f(0, 0, -1)
                .rotate(client.field_1773.method_19418().method_23767());
        // Horizontal heading of the view in the XZ plane, using the same cos→x, sin→z convention
        // as the placement below.
        var facing = Math.atan2(look.z, look.x);
        // First attempts stay within the view cone, the last ones pick any direction
        for (var attempt = 0; attempt < 8; attempt++) {
            // Attempts 0–5 stay within ±40° of the heading; attempts 6 and 7 may use any
            // direction.
            var angle = attempt < 6
                    ? facing + (RANDOM.nextDouble() - 0.5) * Math.toRadians(80)
                    : RANDOM.nextDouble() * Math.PI * 2;
            // Places the bolt between 80% and 100% of the configured radius, e.g. 38.4–48 blocks
            // at the default 48.
            var distance = radius * (0.80 + 0.20 * RANDOM.nextDouble());
            var x = (int) Math.floor(camera.field_1352 + Math.cos(angle) * distance);
            var z = (int) Math.floor(camera.field_1350 + Math.sin(angle) * distance);
            // This check takes column-group coordinates (x >> 4 is floor division by 16); a
            // failing column costs one attempt.
            if (!client.field_1687.method_8393(x >> 4, z >> 4)) continue;
            var y = client.field_1687.method_8624(class_2902.class_2903.field_13197, x, z);
            // Columns whose height is at or below the world's minimum are skipped.
            if (y <= client.field_1687.method_31607()) continue;
            if (BOLTS.size() == 2) BOLTS.removeFirst();
            // The origin is centred on the block and lifted 0.04 above the reported height; the
            // 38–108 height range lies inside the 32–112 range that create enforces.
            BOLTS.add(new Bolt(
                    new class_243(x + 0.5, y + 0.04, z + 0.5),
                    LightningPattern.create(RANDOM.nextLong(), 38 + RANDOM.nextDouble() * 70),
                    ticks));
            if (settings.flag("thunder") && SOUNDS.size() < 4)
                SOUNDS.addLast(new Thunder(ticks + LightningPattern.thunderTicks(distance), distance));
            // If all eight attempts fail, no bolt appears until the next interval runs out.
            return;
        }
    }

    /**
     * Takes the brightest live bolt's opacity, scales it by the flash setting (clamped to 0–1) and
     * by 0.30, so the result is never above 0.30.
     */
    public static float flash() {
        if (!enabled() || world != class_310.method_1551().field_1687) return 0f;
        var settings = VisualsByDaldebex.visualModule("lightning");
        var intensity = LightningPattern.unit(settings.number("flash"));
        var best = 0.0;
        // The partial tick makes the flash fade smoothly between ticks, matching what render
        // draws.
        var delta = class_310.method_1551().method_61966().method_60637(false);
        for (var bolt : BOLTS)
            best = Math.max(best, LightningPattern.opacity((ticks - bolt.born + delta) / 20.0));
        return (float) (best * intensity * 0.30);
    }

    public static int color() {
        return enabled() ? VisualsByDaldebex.visualModule("lightning").color("color") : 0xFFFFFF;
    }

    /**
     * Scales the flash by one byte of the tint, e.g. shift 8 with colour 0xFF8000 gives flash ×
     * 128/255.
     */
    public static float flashChannel(int shift) {
        return flash() * ((color() >>> shift) & 0xFF) / 255f;
    }

    /**
     * Keeps the alpha byte and adds tint × flash to each of the three colour bytes, capped at 255,
     * e.g. 100 + 255 × 0.3 = 176.
     */
    public static int skyColor(int original) {
        double amount = flash();
        if (amount == 0) return original;
        var tint = color();
        var result = original & 0xFF000000;
        for (var shift = 0; shift <= 16; shift += 8)
            result |= (int) Math.min(255, ((original >>> shift) & 0xFF) + ((tint >>> shift) & 0xFF) * amount) << shift;
        return result;
    }

    private static void render(class_4587 matrices) {
        var client = class_310.method_1551();
        if (!enabled() || world != client.field_1687 || BOLTS.isEmpty()) return;
        var camera = client.field_1773.method_19418().method_71156();
        var delta = client.method_61966().method_60637(false);
        // Every bolt goes into one buffer, which is drawn once by the call at the end of the
        // method.
        var out = BUFFERS.method_73477(LAYER);
        var tint = color();
        for (var bolt : BOLTS) {
            var alpha = LightningPattern.opacity((ticks - bolt.born + delta) / 20.0);
            if (alpha < 0.005) continue;
            matrices.method_22903();
            // Segment coordinates are relative to the bolt origin, so the matrix is moved to the
            // origin relative to the camera.
            matrices.method_61958(bolt.origin.method_1020(camera));
            var matrix = matrices.method_23760().method_23761();
            for (var segment : bolt.segments) {
                var dx = segment.x1() - segment.x0();
                var dy = segment.y1() - segment.y0();
                var dz = segment.z1() - segment.z0();
                // Vector from the segment's midpoint to the camera, in the same bolt-relative
                // coordinates as the segment.
                var vx = camera.field_1352 - bolt.origin.field_1352 - (segment.x0() + segment.x1()) * 0.5;
                var vy = camera.field_1351 - bolt.origin.field_1351 - (segment.y0() + segment.y1()) * 0.5;
                var vz = camera.field_1350 - bolt.origin.field_1350 - (segment.z0() + segment.z1()) * 0.5;
                // Side vector perpendicular to the segment and the view direction, so the quad faces the camera
                var nx = dy * vz - dz * vy;
                var ny = dz * vx - dx * vz;
                var nz = dx * vy - dy * vx;
                var length = Math.sqrt(nx * nx + ny * ny + nz * nz);
                // The cross product vanishes when the segment points straight at the camera; a
                // fixed X side vector keeps the division finite.
                if (length < 1.0e-4) {
                    nx = 1;
                    ny = 0;
                    nz = 0;
                    length = 1;
                }
                nx /= length;
                ny /= length;
                nz /= length;
                // Outer glow, inner glow and bright core
                for (var layer = 0; layer < 3; layer++) {
                    // Widths are scaled by 7, 2.3 and 0.8 with opacities 0.075, 0.24 and 0.95, so
                    // wide layers stay faint; branch segments are further dimmed to 78%.
                    var scale = layer == 0 ? 7.0 : layer == 1 ? 2.3 : 0.8;
                    var w0 = segment.width0() * scale;
                    var w1 = segment.width1() * scale;
                    var opacity = alpha * (layer == 0 ? 0.075 : layer == 1 ? 0.24 : 0.95) * (segment.branch() ? 0.78 : 1);
                    var rgb = layer < 2 ? tint : coreColor(tint);
                    // Opacity is at most 0.95, so the alpha byte tops out at 242 and never spills
                    // past bit 31.
                    var rgba = ((int) (opacity * 255) << 24) | (rgb & 0xFFFFFF);
                    // Vertices go round the quad: start −side, start +side, end +side, end −side,
                    // with UVs covering 0–1 across and along the segment.
                    out.method_22918(
                                    matrix, (float) (segment.x0() - nx * w0), (float) (segment.y0() - ny * w0), (float) (segment.z0() - nz * w0))
                            .method_22913(0, 0)
                            .method_39415(rgba);
                    out.method_22918(
                                    matrix, (float) (segment.x0() + nx * w0), (float) (segment.y0() + ny * w0), (float) (segment.z0() + nz * w0))
                            .method_22913(1, 0)
                            .method_39415(rgba);
                    out.method_22918(
                                    matrix, (float) (segment.x1() + nx * w1), (float) (segment.y1() + ny * w1), (float) (segment.z1() + nz * w1))
                            .method_22913(1, 1)
                            .method_39415(rgba);
                    out.method_22918(
                                    matrix, (float) (segment.x1() - nx * w1), (float) (segment.y1() - ny * w1), (float) (segment.z1() - nz * w1))
                            .method_22913(0, 1)
                            .method_39415(rgba);
                }
            }
            matrices.method_22909();
        }
        BUFFERS.method_22993();
    }

    // Blends the tint towards white for the bolt's core
    private static int coreColor(int tint) {
        // Maps each byte to 0.45 × c + 140.25, e.g. 0 becomes 140 and 255 stays 255, so no byte
        // overflows into its neighbour.
        var result = 0;
        for (var shift = 0; shift <= 16; shift += 8)
            result |= (int) (((tint >>> shift) & 0xFF) * 0.45 + 140.25) << shift;
        return result;
    }

    private record Bolt(
            class_243 origin, List<LightningPattern.Segment> segments, int born) {}
    private record Thunder(int due, double distance) {}
}
