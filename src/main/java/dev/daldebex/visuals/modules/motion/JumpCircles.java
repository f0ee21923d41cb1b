/*
 * Spawns fading textured decals on the ground where nearby players land after a jump, and draws
 * them each frame. tick compares each player's state with the Track kept from the previous call to
 * detect a landing. On a landing, spawn probes the blocks under the landing point and stores flat
 * Surface rectangles. render, registered by init for Fabric's END_MAIN world event, sorts the
 * circles far to near, and drawArt clips a rotated square against each surface. TRACKS, CIRCLES
 * and the clock fields are static state shared by tick and render, cleared when the world
 * reference changes or the module is off.
 */
package dev.daldebex.visuals.modules.motion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.util.Colors;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2488;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3726;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

public final class JumpCircles {
    /**
     * Last observed state per player UUID; at the end of tick, entries for players not handled in
     * that call are dropped.
     */
    private static final Map<UUID, Track> TRACKS = new HashMap<>();
    /**
     * Live circles. render re-sorts this list by distance, so the eviction in spawn removes
     * whatever is first after the latest sort.
     */
    private static final List<Circle> CIRCLES = new ArrayList<>();
    private static Object world;
    /**
     * Reset to 3 on each tick, limiting how many circles one tick can spawn.
     */
    private static int spawnBudget;
    /**
     * Accumulated seconds of clock time; lastClock holds the previous System.nanoTime reading,
     * with 0 meaning no reading yet.
     */
    private static double time;
    private static long lastClock;
    /**
     * Scratch clipper reused for every surface; its count and u/v values describe only the latest
     * rectangle call.
     */
    private static final LandingClip CLIP = new LandingClip();
    /**
     * 256 * 1024 * 2 = 524288 bytes backing BUFFERS; it is closed when the client stops.
     */
    private static final class_9799 ALLOCATOR = new class_9799(256 * 1024 * 2);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    private static final java.util.Map<String, class_1921> LAYERS = new java.util.HashMap<>();
    private static final RenderPipeline PIPE = pipeline(false);
    private static final RenderPipeline GLOW = pipeline(true);

    /**
     * The glow variant blends SRC_ALPHA with ONE, so overlapping glow adds brightness. LEQUAL
     * depth testing without depth writes lets nearer geometry hide the art without decals hiding
     * each other, and culling is off so both faces draw.
     */
    private static RenderPipeline pipeline(boolean glow) { return RenderPipeline.builder().withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/jump_art" + (glow ? "_glow" : ""))).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite")).withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031).withSampler("Sampler0").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(glow ? new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE) : BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(false).withCull(false).build(); }

    /**
     * Builds one layer per style and glow pair and caches it under the key style or style plus
     * "_glow", sampling LandingDesigns.texture(style).
     */
    private static class_1921 layer(String style, boolean glow) { return LAYERS.computeIfAbsent(style + (glow ? "_glow" : ""), k -> RenderLayerAccessor.visuals$of("daldebex_jump_art_" + k, class_12247.method_75927(glow ? GLOW : PIPE).method_75934("Sampler0", LandingDesigns.texture(style)).method_75937().method_75929(256 * 1024 * 2).method_75938())); }

    public static void init() { WorldRenderEvents.END_MAIN.register(context -> render(context.matrices())); ClientLifecycleEvents.CLIENT_STOPPING.register(c -> ALLOCATOR.close()); }

    /**
     * Both tick and render call this, so time advances by real elapsed time between any two calls.
     * Each step is capped at 0.1 s, so a 250 ms stall adds only 0.1. Time does not advance while
     * client.method_1493() is true, but lastClock still updates.
     */
    private static double clock(class_310 client) {
        long now = System.nanoTime();
        if (lastClock != 0 && !client.method_1493()) time += Math.min(0.1, (now - lastClock) / 1_000_000_000d);
        lastClock = now;
        return time;
    }

    public static void tick(class_310 client) {
        double now = clock(client);
        // Comparing the world by identity clears stale tracks and circles on a world switch;
        // disabling the module also clears them.
        if (world != client.field_1687 || !VisualsByDaldebex.visualModule("jumpcircles").enabled) { TRACKS.clear(); CIRCLES.clear(); world = client.field_1687; }
        if (client.field_1687 == null || client.field_1724 == null || !VisualsByDaldebex.visualModule("jumpcircles").enabled) return;
        var s = VisualsByDaldebex.visualModule("jumpcircles");
        // Drops circles past their duration and those whose local or others flag has been switched
        // off since they spawned.
        CIRCLES.removeIf(c -> now - c.born >= c.duration || (c.local ? !s.flag("local") : !s.flag("others")));
        spawnBudget = 3;
        Set<UUID> seen = new HashSet<>();
        ArrayList<class_742> players = new ArrayList<>(client.field_1687.method_18456());
        // Sorting the local player first gives it first claim on the spawn budget.
        players.sort(Comparator.comparingInt(p -> p == client.field_1724 ? 0 : 1));
        for (class_742 player : players) {
            boolean local = player == client.field_1724;
            if (local ? !s.flag("local") : !s.flag("others")) continue;
            // Distance is compared squared: 48 * 48 = 2304, so players more than 48 blocks away
            // are skipped.
            if (player.method_73189().method_1025(client.field_1724.method_73189()) > 48.0 * 48.0) continue;
            seen.add(player.method_5667());
            class_243 pos = player.method_73189();
            Track old = TRACKS.get(player.method_5667());
            boolean grounded = player.method_24828();
            boolean excluded = player.method_7325() || !player.method_5805() || player.method_5765() || player.method_5799() || player.method_5771() || player.method_6101() || player.method_31549().field_7479 || player.method_6128();
            // Air ticks reset to 0 when grounded, otherwise count up from the previous track; a
            // first sighting in the air starts at 1.
            int air = grounded ? 0 : old == null ? 1 : old.airTicks + 1;
            // A landing spawns only if the previous state was not excluded, the player moved less
            // than 3 blocks (squared 9) since then, a jump was recorded, and JumpCircleMath.landed
            // agrees.
            if (old != null && !old.excluded && pos.method_1025(old.position) < 3 * 3 && old.jumped && JumpCircleMath.landed(old.grounded, grounded, old.airTicks, excluded))
                spawn(client, player, pos, now, local, s);
            // jumped is set on the first airborne tick when JumpCircleMath.tookOff accepts the
            // vertical change, then carried while airborne. It clears on grounding or exclusion.
            boolean jumped = old != null && !excluded && !old.excluded && !grounded && (old.grounded ? JumpCircleMath.tookOff(pos.field_1351 - old.position.field_1351) : old.jumped);
            TRACKS.put(player.method_5667(), new Track(pos, grounded, air, excluded, jumped));
        }
        TRACKS.keySet().retainAll(seen);
    }

    private static void spawn(class_310 client, class_742 player, class_243 pos, double now, boolean local, VisualConfig.ModuleState s) {
        // Post-decrement: a budget of 3 allows three spawns, then goes negative until the next
        // tick resets it.
        if (spawnBudget-- <= 0) return;
        // Cap the circle count, scaled down by the quality factor.
        int limit = Math.max(6, (int) (12 * Math.min(1.0, Quality.factor())));
        while (CIRCLES.size() >= limit) CIRCLES.removeFirst();
        // Half-width of the probed square; size 1 gives 1.65.
        double extent = s.number("size") * 1.5 + 0.15;
        List<Surface> surfaces = new ArrayList<>();
        // Visits every block column overlapping the square; for example x 10.5 with extent 1.65
        // covers columns 8 through 12.
        for (int z = (int) Math.floor(pos.field_1350 - extent); z <= Math.floor(pos.field_1350 + extent); z++) {
            for (int x = (int) Math.floor(pos.field_1352 - extent); x <= Math.floor(pos.field_1352 + extent); x++) {
                // Split points inside the column's unit cell come from every collision box in the
                // blocks from 1.5 below to 0.75 above, clamped to 0..1, with 0 and 1 always
                // present, so the grid follows box edges.
                TreeSet<Double> xs = new TreeSet<>(), zs = new TreeSet<>();
                xs.add(0.0); xs.add(1.0); zs.add(0.0); zs.add(1.0);
                for (int y = (int) Math.floor(pos.field_1351 - 1.5); y <= Math.floor(pos.field_1351 + 0.75); y++) {
                    class_2338 bp = new class_2338(x, y, z);
                    class_2680 state = client.field_1687.method_8320(bp);
                    class_265 shape = state.method_26194(client.field_1687, bp, class_3726.method_16195(player));
                    for (var box : shape.method_1090()) {
                        xs.add(Math.clamp(box.field_1323, 0, 1)); xs.add(Math.clamp(box.field_1320, 0, 1));
                        zs.add(Math.clamp(box.field_1321, 0, 1)); zs.add(Math.clamp(box.field_1324, 0, 1));
                    }
                }
                Double[] xx = xs.toArray(Double[]::new), zz = zs.toArray(Double[]::new);
                for (int iz = 0; iz < zz.length - 1; iz++) for (int ix = 0; ix < xx.length - 1; ix++) {
                    double wx = x + (xx[ix] + xx[ix + 1]) * 0.5, wz = z + (zz[iz] + zz[iz + 1]) * 0.5;
                    // Casts straight down through each sub-cell centre from 0.75 above to 1.5
                    // below. Only hits of type field_1332 add a Surface, stored relative to pos
                    // with its height from visibleSurface.
                    class_3965 hit = client.field_1687.method_17742(new class_3959(new class_243(wx, pos.field_1351 + 0.75, wz), new class_243(wx, pos.field_1351 - 1.5, wz), class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
                    if (hit.method_17783() == class_239.class_240.field_1332) surfaces.add(new Surface(x + xx[ix] - pos.field_1352, z + zz[iz] - pos.field_1350, x + xx[ix + 1] - pos.field_1352, z + zz[iz + 1] - pos.field_1350, visibleSurface(client, hit.method_17784()) - pos.field_1351));
                }
            }
        }
        // Lifetime is duration divided by speed; duration 1.2 and speed 2 give 0.6 seconds of
        // clock time.
        CIRCLES.add(new Circle(pos, now, s.number("duration") / s.number("speed"), extent, surfaces, local));
    }

    /**
     * Nudges the hit 0.001 up to pick the block containing it. If that block is
     * class_2246.field_10477, the height is block y plus the class_2488.field_11518 property over
     * 8, so value 3 at y 64 gives 64.375; otherwise it returns the hit y.
     */
    private static double visibleSurface(class_310 client, class_243 collision) {
        class_2338 at = class_2338.method_49638(collision.method_1031(0, 0.001, 0));
        class_2680 state = client.field_1687.method_8320(at);
        return state.method_27852(class_2246.field_10477) ? at.method_10264() + state.method_11654(class_2488.field_11518) / 8.0 : collision.field_1351;
    }

    /**
     * Per-frame stats, reset at the start of render and left at zero when it returns early.
     */
    public static int renderedQuads;
    public static long lastDrawNanos;

    private static void render(class_4587 matrices) {
        renderedQuads = 0;
        lastDrawNanos = 0;
        class_310 client = class_310.method_1551();
        double now = clock(client);
        if (client.field_1687 == null || CIRCLES.isEmpty() || !VisualsByDaldebex.visualModule("jumpcircles").enabled) return;
        long started = System.nanoTime();
        var s = VisualsByDaldebex.visualModule("jumpcircles");
        class_243 camera = client.field_1773.method_19418().method_71156();
        // Farthest circles first, so translucent layers blend over ones behind them.
        CIRCLES.sort(Comparator.comparingDouble(c -> -c.position.method_1025(camera)));
        String style = s.text("style");
        for (Circle c : CIRCLES) {
            if (c.position.method_1025(camera) > 48d * 48d) continue;
            double t = JumpCircleMath.progress(now - c.born, c.duration, 1);
            double alpha = s.number("opacity") * LandingDesigns.opacity(t);
            // 0.004 is about one 8-bit alpha step.
            if (alpha < 0.004) continue;
            matrices.method_22903();
            // Translating by position minus camera keeps vertex coordinates small and
            // camera-relative.
            matrices.method_61958(c.position.method_1020(camera));
            // (extent - 0.15) / 1.5 recovers the size in effect at spawn. With spawn size 1,
            // raising size to 2 still caps the radius at 1 times LandingDesigns.radius(t), inside
            // the probed surfaces.
            double radius = Math.min(s.number("size"), (c.extent - 0.15) / 1.5) * LandingDesigns.radius(t);
            int layers = Math.clamp(s.integer("layers"), 1, 3);
            // Layers are clamped to 1..3 and drawn from the highest index down to 0.
            for (int l = layers - 1; l >= 0; l--)
                drawArt(BUFFERS.method_73477(layer(style, false)), matrices, c, s, style, t, now, radius, l, alpha, false);
            // The glow pass draws only layer 0, with alpha scaled by glow times 0.65.
            if (s.number("glow") > 0.01)
                drawArt(BUFFERS.method_73477(layer(style, true)), matrices, c, s, style, t, now, radius, 0, alpha * s.number("glow") * 0.65, true);
            matrices.method_22909();
        }
        // One call after the loop handles everything queued for all circles.
        BUFFERS.method_22993();
        lastDrawNanos = System.nanoTime() - started;
    }

    private static void drawArt(class_4588 out, class_4587 matrices, Circle c, VisualConfig.ModuleState settings, String style, double t, double now, double radius, int layer, double alpha, boolean glow) {
        // The texture is a 6-column by 4-row atlas; frame 8 selects column 2 of row 1.
        int frame = LandingDesigns.frame(t);
        double r = radius * LandingDesigns.layerScale(layer), angle = LandingDesigns.rotation(style, layer, t), co = Math.cos(angle), si = Math.sin(angle);
        // The glow pass sits 0.002 higher than the base layer.
        double lift = 0.032 + LandingDesigns.lift(layer, t, settings.number("depth")) + (glow ? 0.002 : 0);
        alpha *= LandingDesigns.layerOpacity(layer);
        Matrix4f matrix = matrices.method_23760().method_23761();
        for (Surface surface : c.surfaces) {
            // The clipped polygon is fan-triangulated from vertex 0. Each triangle is sent as four
            // vertices with vertex triangle+1 repeated, so it fills one four-vertex primitive.
            CLIP.rectangle(surface.x0, surface.z0, surface.x1, surface.z1, r, angle);
            for (int triangle = 1; triangle < CLIP.count - 1; triangle++) {
                for (int corner = 0; corner < 4; corner++) {
                    int index = corner == 0 ? 0 : corner == 1 ? triangle : triangle + 1;
                    // u and v in 0..1 map to px and pz in -r..r, which are then rotated by angle;
                    // u 1, v 0.5 gives px r and pz 0.
                    double u = CLIP.u(index), v = CLIP.v(index), px = (u * 2 - 1) * r, pz = (v * 2 - 1) * r;
                    out.method_22918(matrix, (float) (px * co - pz * si), (float) (surface.height + lift), (float) (px * si + pz * co)).method_22913((float) ((frame % 6 + u) / 6), (float) ((frame / 6 + v) / 4)).method_39415(tint(settings, u, now, alpha));
                }
                renderedQuads++;
            }
        }
    }

    /**
     * designColors yields white, leaving the texture's own colours. gradient mixes the two colours
     * by fraction, the u coordinate. rainbow overrides both with a hue from fraction and time.
     * Alpha is clamped to 0..1 into the top byte, so 0.5 gives 127.
     */
    public static int tint(VisualConfig.ModuleState s, double fraction, double now, double alpha) {
        int rgb = s.flag("designColors") ? 0xFFFFFF : s.flag("gradient") ? Colors.mix(s.color("color"), s.color("secondary"), fraction) : s.color("color");
        if (s.flag("rainbow")) rgb = java.awt.Color.HSBtoRGB((float) ((fraction * 0.35 + now * 0.12) % 1.0), 0.65f, 1f);
        return ((int) (Math.clamp(alpha, 0, 1) * 255)) << 24 | (rgb & 0xFFFFFF);
    }

    public static int count() { return CIRCLES.size(); }

    /**
     * airTicks counts consecutive airborne ticks; jumped marks an airborne stretch that began with
     * an accepted take-off.
     */
    private record Track(class_243 position, boolean grounded, int airTicks, boolean excluded, boolean jumped) { }
    /**
     * x and z bounds are offsets from the landing position, and height is relative to its y.
     */
    private record Surface(double x0, double z0, double x1, double z1, double height) { }
    /**
     * born is clock time at spawn; extent is kept to cap the drawn radius.
     */
    private record Circle(class_243 position, double born, double duration, double extent, List<Surface> surfaces, boolean local) { }
    private JumpCircles() { }
}
