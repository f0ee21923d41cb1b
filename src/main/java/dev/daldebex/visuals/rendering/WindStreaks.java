/*
 * Simulates and draws up to 48 translucent wind streaks around the camera. tick advances a shared
 * static trail list: it resets on a world change or when disabled, moves each trail head along the
 * wind with a sinusoidal curl, drops trails that expire, drift away or run into blocks or fluid,
 * and spends a capped spawn credit on new trails ahead of the camera. render runs at the end of
 * the main world pass, interpolates each trail's history by the partial tick and emits
 * camera-facing ribbons into a dedicated buffer. A runtime failure while rendering sets a flag
 * that freezes both paths until clear runs.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.slf4j.LoggerFactory;

public final class WindStreaks {
    /**
     * Hard limit on live trails; spawning stops once it is reached.
     */
    private static final int CAP = 48;
    /**
     * Positions kept per trail; render needs at least four before a trail shows.
     */
    private static final int HISTORY = 16;
    private static final List<Trail> TRAILS = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * Last seen world, compared by identity so that a world change clears every trail.
     */
    private static Object world;
    /**
     * credit holds fractional spawns, clock advances 0.05 per simulated tick, and force is the
     * latest horizontal wind magnitude, which render also reads for opacity.
     */
    private static double credit, clock, force;
    /**
     * Set when rendering throws; it stops both ticking and drawing until clear resets it.
     */
    private static boolean failed;
    private static final class_9799 ALLOCATOR = new class_9799(262144);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * Translucent pipeline that tests depth without writing it and disables culling, so streaks
     * blend behind terrain and show from both sides.
     */
    private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("visual_wind_streaks", class_12247.method_75927(RenderPipeline.builder().withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/wind_streaks")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/wind_streaks")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/wind_streaks")).withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031).withUniform("Fog", class_10789.field_60031).withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(false).withCull(false).build()).method_75937().method_75929(262144).method_75938());

    private static final class Trail {
        final List<class_243> path = new ArrayList<>(HISTORY);
        /**
         * The random phase desynchronises each trail's curl and bobbing; the half-width is
         * 0.035–0.07.
         */
        final double phase = RANDOM.nextDouble() * Math.PI * 2, width = 0.035 + RANDOM.nextDouble() * 0.035;
        /**
         * Lifetime of 50–84 ticks.
         */
        final int life = 50 + RANDOM.nextInt(35);
        int age;
        /**
         * Brightness factor from 0.2 to 1.0, taken from the light at the head; 0.7 is used until
         * the first move.
         */
        double light = 0.7;
    }

    public static void init() {
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            clear();
            ALLOCATOR.close();
        });
    }

    /**
     * The world reference is left untouched, so tick can still detect a later world change.
     */
    public static void clear() {
        TRAILS.clear();
        force = credit = clock = 0;
        failed = false;
    }

    public static void tick(class_310 client, boolean enabled, double windX, double windZ, double speed) {
        // Checked before anything else so trails from an old world never move in a new one.
        if (world != client.field_1687) {
            clear();
            world = client.field_1687;
        }
        if (!enabled || client.field_1687 == null || client.field_1724 == null) {
            clear();
            return;
        }
        // Paused or broken: keep the current trails frozen
        if (client.method_1493() || failed) return;
        clock += 0.05;
        force = Math.hypot(windX, windZ);
        var camera = client.field_1773.method_19418().method_71156();
        // The 0.001 floor avoids dividing by zero in calm air, where trails are removed anyway.
        var length = Math.max(0.001, force);
        var dx = windX / length;
        var dz = windZ / length;
        // Step per tick, scaled by the same 0.05 used to advance the clock.
        var movement = WindMath.streakSpeed(force, speed) * 0.05;
        for (var it = TRAILS.iterator(); it.hasNext(); ) {
            var trail = it.next();
            // Every trail holds at least its spawn point, so getLast always has an element.
            var pos = trail.path.getLast();
            trail.age++;
            // A trail is removed when its life ends, when its head is more than 576 squared (24)
            // from the camera, where streakAlpha reaches zero anyway, or when the wind falls below
            // 0.01.
            if (trail.age >= trail.life || pos.method_1025(camera) > 576 || force < 0.01) {
                it.remove();
                continue;
            }
            // Curl turns the step sideways by up to 28% of the wind direction in the horizontal
            // plane, with a vertical bob of up to 15% of the step.
            var curl = Math.sin(clock * 2 + trail.phase) * 0.28;
            var next = pos.method_1031((dx - dz * curl) * movement, Math.sin(clock * 1.7 + trail.phase) * movement * 0.15, (dz + dx * curl) * movement);
            var block = class_2338.method_49638(next);
            // A trail dies if the next point lies in an unloaded chunk or in fluid, or if a
            // raycast from the current head to it reports any hit.
            if (!client.field_1687.method_8393(block.method_10263() >> 4, block.method_10260() >> 4) || !client.field_1687.method_8316(block).method_15769() || client.field_1687.method_17742(new class_3959(pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, client.field_1724)).method_17783() != class_239.class_240.field_1333) {
                it.remove();
                continue;
            }
            // The light level from 0–15 is mapped to 0.2–1.0 brightness.
            trail.light = 0.2 + 0.8 * Math.clamp(client.field_1687.method_22335(block, client.field_1687.method_8594()) / 15d, 0, 1);
            trail.path.add(next);
            // Keeps only the newest 16 positions.
            if (trail.path.size() > HISTORY) trail.path.removeFirst();
        }
        // Capping credit at 2 allows at most two spawns per tick; e.g. force 1 gives a rate of 13,
        // which adds 0.65 credit per tick.
        credit = Math.min(2, credit + WindMath.streakRate(force) * 0.05);
        while (credit >= 1) {
            credit--;
            // One credit is used up even at the cap, and the remainder waits for the next tick.
            if (TRAILS.size() >= CAP) break;
            spawn(client, camera);
        }
    }

    /**
     * Tries three random points 4–16 ahead of the camera, up to 9 to either side and 3 up or down.
     * A point is accepted only if its chunk is loaded, its block and fluid checks pass, and
     * method_8311 holds there or three blocks above. If all three tries fail, nothing spawns.
     */
    private static void spawn(class_310 client, class_243 camera) {
        var rotation = client.field_1773.method_19418().method_23767();
        var forwardVector = new Vector3f(0, 0, -1).rotate(rotation);
        var rightVector = new Vector3f(1, 0, 0).rotate(rotation);
        var forward = new class_243(forwardVector.x, forwardVector.y, forwardVector.z);
        var right = new class_243(rightVector.x, rightVector.y, rightVector.z);
        for (var attempt = 0; attempt < 3; attempt++) {
            var pos = camera.method_1019(forward.method_1021(4 + RANDOM.nextDouble() * 12)).method_1019(right.method_1021((RANDOM.nextDouble() - 0.5) * 18)).method_1031(0, (RANDOM.nextDouble() - 0.5) * 6, 0);
            var at = class_2338.method_49638(pos);
            if (!client.field_1687.method_8393(at.method_10263() >> 4, at.method_10260() >> 4) || !client.field_1687.method_8320(at).method_26215() || !client.field_1687.method_8316(at).method_15769() || !(client.field_1687.method_8311(at) || client.field_1687.method_8311(at.method_10086(3)))) continue;
            var trail = new Trail();
            trail.path.add(pos);
            TRAILS.add(trail);
            return;
        }
    }

    private static void render(class_4587 matrices) {
        var client = class_310.method_1551();
        // Skips drawing if the world differs from the one tick last saw, after a failure, or when
        // the feature, its airborne flag or CameraEnvironment.surface() is off.
        if (client.field_1687 == null || client.field_1724 == null || world != client.field_1687 || failed || TRAILS.isEmpty() || !WindFX.enabled() || !VisualsByDaldebex.visualModule("windfx").flag("airborne") || !CameraEnvironment.surface()) return;
        var camera = client.field_1773.method_19418().method_71156();
        // The partial tick interpolates positions and smooths age between ticks.
        var delta = client.method_61966().method_60637(false);
        var matrix = matrices.method_23760().method_23761();
        var up = new Vector3f(0, 1, 0).rotate(client.field_1773.method_19418().method_23767());
        try {
            // Farthest first, so that without depth writes, nearer translucent ribbons blend over
            // farther ones.
            TRAILS.sort(Comparator.comparingDouble(t -> -t.path.getLast().method_1025(camera)));
            var out = BUFFERS.method_73477(LAYER);
            for (var trail : TRAILS) {
                var count = trail.path.size() - 1;
                if (count < 3) continue;
                var alpha = WindMath.streakAlpha(trail.age + delta, trail.life, trail.path.getLast().method_1022(camera), force);
                if (alpha < 0.002) continue;
                var points = new class_243[count];
                var sides = new class_243[count];
                // Each point lies between two consecutive history entries by the partial tick, so
                // the ribbon slides smoothly; this yields one point fewer than there are entries.
                for (var i = 0; i < count; i++) points[i] = trail.path.get(i).method_35590(trail.path.get(i + 1), delta);
                for (var i = 0; i < count; i++) {
                    // Central difference for inner points, one-sided at the two ends.
                    var tangent = points[Math.min(count - 1, i + 1)].method_1020(points[Math.max(0, i - 1)]);
                    // The side vector is perpendicular to both the trail and the view ray, so the
                    // ribbon faces the camera; when the two are parallel, the camera's up vector
                    // is used instead.
                    var side = tangent.method_1036(camera.method_1020(points[i]));
                    if (side.method_1027() < 1.0E-8) side = new class_243(up.x, up.y, up.z);
                    sides[i] = side.method_1029().method_1021(trail.width);
                }
                // Pale blue-white tint, darkened by the trail's light factor.
                var red = (int) (218 * trail.light);
                var green = (int) (231 * trail.light);
                var blue = (int) (235 * trail.light);
                for (var i = 0; i < count - 1; i++) {
                    // U runs from 0 to 1 along the trail and V from 0 to 1 across it.
                    float startU = i / (float) (count - 1), endU = (i + 1) / (float) (count - 1);
                    // Points are made camera-relative before the matrix is applied.
                    vertex(out, matrix, points[i].method_1020(sides[i]).method_1020(camera), startU, 0, red, green, blue, alpha);
                    vertex(out, matrix, points[i].method_1019(sides[i]).method_1020(camera), startU, 1, red, green, blue, alpha);
                    vertex(out, matrix, points[i + 1].method_1019(sides[i + 1]).method_1020(camera), endU, 1, red, green, blue, alpha);
                    vertex(out, matrix, points[i + 1].method_1020(sides[i + 1]).method_1020(camera), endU, 0, red, green, blue, alpha);
                }
            }
            BUFFERS.method_22993();
        } catch (RuntimeException e) {
            // Disables streaks until clear runs, instead of throwing on every frame.
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Wind streak renderer unavailable", e);
        }
    }

    private static void vertex(class_4588 out, Matrix4f matrix, class_243 point, float u, float v, int r, int g, int b, double alpha) {
        out.method_22918(matrix, (float) point.field_1352, (float) point.field_1351, (float) point.field_1350).method_22913(u, v).method_1336(r, g, b, (int) (alpha * 255));
    }

    private WindStreaks() {
    }
}
