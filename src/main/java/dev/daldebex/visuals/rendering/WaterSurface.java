/*
 * Draws a translucent animated overlay on still water near the camera. A client tick handler scans
 * a square of columns around the camera a slice at a time, records each qualifying water block as
 * a Patch, and publishes each finished scan as an immutable Snapshot in desired. render reads only
 * that snapshot, fills the VisualWater uniform and emits quads through LAYER. Per-tick pruning,
 * scan restarts when the camera moves or the radius changes, and clearing on world change keep
 * desired tied to the current world. A runtime error while rendering sets failed, which turns the
 * overlay off until the world changes.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandler;
import net.fabricmc.fabric.api.client.render.fluid.v1.FluidRenderHandlerRegistry;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_10789;
import net.minecraft.class_1163;
import net.minecraft.class_12247;
import net.minecraft.class_1920;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3532;
import net.minecraft.class_3612;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_761;
import net.minecraft.class_9799;

import org.joml.Matrix4f;
import org.slf4j.LoggerFactory;

public final class WaterSurface {
    /**
     * height is the surface offset above the block's base Y, tint is the packed RGB from the color
     * lookup, and light is a factor from 0.23 to 1.0 that scales that tint.
     */
    private record Patch(class_2338 pos, float height, int tint, float light) {}
    /**
     * Ties a patch map to the world it was scanned in; desired is only ever replaced by a new
     * Snapshot, so render never sees a half-built map.
     */
    private record Snapshot(Object world, Map<class_2338, Patch> patches) {}

    /**
     * volatile so any thread reading it sees the latest published snapshot.
     */
    private static volatile Snapshot desired = new Snapshot(null, Map.of());
    /**
     * Patches found so far in the current, unfinished pass; they reach desired only when the pass
     * covers every column.
     */
    private static final Map<class_2338, Patch> scanning = new HashMap<>();
    private static FluidRenderHandler original;
    /**
     * scan is the next column index in the pass, cx, cy and cz are the camera block when the pass
     * started, and radius is the half-width of the scanned square.
     */
    private static Object world; private static volatile int ticks; private static int scan, cx, cz, cy, radius;
    private static double time; private static boolean initialized, failed, wasEnabled;

    private static final class_9799 ALLOCATOR = new class_9799(2 * 1024 * 1024);
    private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
    /**
     * The five 16-byte vec4 rows written by render fill the first 80 bytes;
     * WaterRipples.writeWaves appends after them within the 592 bytes.
     */
    private static final ByteBuffer DATA = ByteBuffer.allocateDirect(592).order(ByteOrder.nativeOrder());
    /**
     * Translucent blending with a depth test but no depth write and no culling lets the overlay
     * sit over the water without hiding what lies behind it, and keeps it visible from both sides.
     */
    private static GpuBuffer uniform; private static final class_1921 LAYER =
            RenderLayerAccessor.visuals$of("visual_animated_water", class_12247.method_75927(RenderPipeline.builder().withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/water_surface")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/water_surface")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/water_surface")).withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031).withUniform("Fog", class_10789.field_60031).withUniform("VisualWater", class_10789.field_60031).withSampler("Sampler0").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(false).withCull(false).build())
                    .method_75934("Sampler0", class_1059.field_5275).method_75937().method_75929(2 * 1024 * 1024).method_75938());

    public static void init() {
        // If no water handler is registered, neither the tick nor the cleanup hook is added, and
        // render returns early because original stays null.
        if (initialized) return; initialized = true; original = FluidRenderHandlerRegistry.INSTANCE.get(class_3612.field_15910);
        if (original == null) return;
        ClientTickEvents.END_CLIENT_TICK.register(WaterSurface::tick);
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> { ALLOCATOR.close(); if (uniform != null) uniform.close(); });
    }

    private static boolean on() {
        return !failed && VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("waterripples").enabled
                && !ShaderPackSupport.active();
    }

    /**
     * True when the block at pos is the water block and its fluid state passes both fluid checks.
     */
    private static boolean source(class_1920 level, class_2338 pos) {
        return level.method_8320(pos).method_27852(class_2246.field_10382) && level.method_8316(pos).method_15771() && level.method_8316(pos).method_15767(class_3486.field_15517);
    }

    /**
     * Re-checks a stored patch: the chunk holding pos (block coordinates shifted right by 4) is
     * loaded, it still passes source, and the block above passes the same check eligible applies.
     */
    private static boolean present(class_310 client, class_2338 pos) {
        return client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4) && source(client.field_1687, pos) && client.field_1687.method_8320(pos.method_10084()).method_26215();
    }

    /**
     * Every block of the 3x3 square centred on pos must pass source with an open block above, so
     * pond edges and single-block puddles are rejected; the block below must then be water or pass
     * the upward-face check.
     */
    private static boolean eligible(class_1920 level, class_2338 pos) {
        for (var x = -1; x <= 1; ++x) for (var z = -1; z <= 1; ++z) { var neighbor = pos.method_10069(x, 0, z); if (!source(level, neighbor) || !level.method_8320(neighbor.method_10084()).method_26215()) return false; }
        var below = pos.method_10074(); return level.method_8316(below).method_15767(class_3486.field_15517) || level.method_8320(below).method_26206(level, below, class_2350.field_11036);
    }

    /**
     * Map.copyOf yields an immutable map, so later edits to scanning never reach the map render
     * iterates.
     */
    private static void publish(class_310 client, Map<class_2338, Patch> next) {
        desired = new Snapshot(client.field_1687, Map.copyOf(next));
    }

    private static void tick(class_310 client) {
        // A new or null world drops everything scanned in the old one and clears failed, giving
        // the overlay another chance after a render error.
        if (world != client.field_1687) { world = client.field_1687; desired = new Snapshot(world, Map.of()); scanning.clear(); scan = 0; failed = false; time = 0; wasEnabled = false; }
        // time gains 0.05 per unpaused tick, which is seconds at 20 ticks per second.
        if (client.field_1687 == null || client.field_1724 == null || client.method_1493()) return; ++ticks; time += 0.05D;
        // Patches that no longer qualify are dropped every tick, not only at the end of a pass;
        // retain returns the same instance when nothing was removed, so the identity check avoids
        // a needless republish.
        Map<class_2338, Patch> retained = WaterSurfaceSnapshot.retain(desired.patches, pos -> present(client, pos));
        if (retained != desired.patches) publish(client, retained);
        scanning.keySet().removeIf(pos -> !present(client, pos));
        var enabled = on();
        if (enabled) {
            VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("waterripples");
            var camera = client.field_1773.method_19418().method_71156();
            var nr = WaterSurfaceMath.radius(settings.number("distance"), settings.text("quality"));
            var nx = class_3532.method_15357(camera.field_1352); var nz = class_3532.method_15357(camera.field_1350); var ny = class_3532.method_15357(camera.field_1351);
            // A partial pass is thrown away when the overlay was just enabled, the camera moved
            // more than 4 blocks horizontally or 6 vertically, or the radius changed, so a pass
            // never mixes two centres.
            if (!wasEnabled || Math.abs(cx - nx) > 4 || Math.abs(cz - nz) > 4 || Math.abs(cy - ny) > 6 || radius != nr) { cx = nx; cz = nz; cy = ny; radius = nr; scan = 0; scanning.clear(); }
            // With radius 18 the square is 37 columns wide, total is 1369, and at 160 columns per
            // tick a pass finishes within 9 ticks.
            wasEnabled = true; var diameter = radius * 2 + 1; var total = diameter * diameter;
            for (var n = 0; n < 160; ++n) {
                // Indices run row by row: index 0 maps to (cx - 18, cz - 18) and index 1368 to (cx
                // + 18, cz + 18) when radius is 18.
                var index = scan++; var x = cx + index % diameter - radius; var z = cz + index / diameter - radius;
                // Both diagonal corners must be in loaded chunks, because eligible reads one block
                // on each side of the column.
                if (client.field_1687.method_8393(x - 1 >> 4, z - 1 >> 4) && client.field_1687.method_8393(x + 1 >> 4, z + 1 >> 4)) {
                    // The column's heightmap value minus one is the topmost block, tried first
                    // because open water is usually the top block.
                    class_2338 found = null; var roof = client.field_1687.method_8624(class_2902.class_2903.field_13197, x, z) - 1;
                    if (Math.abs(roof - cy) < 18) { var p = new class_2338(x, roof, z); if (eligible(client.field_1687, p)) found = p; }
                    // Fallback for water under a roof or overhang: scans the 11 levels from cy + 3
                    // down to cy - 7 and keeps the highest eligible block.
                    if (found == null) for (var y = cy + 3; y >= cy - 7; --y) { var p = new class_2338(x, y, z); if (eligible(client.field_1687, p)) { found = p; break; } }
                    if (found != null) {
                        var light = class_761.method_23794(client.field_1687, found.method_10084());
                        // Takes the larger of the low byte and bits 16 to 23 of the packed light
                        // and divides by 240; a value of 240 gives a light factor of 1.0, and 0
                        // gives 0.23.
                        var lightLevel = Math.max(light & 255, light >> 16 & 255) / 240.0F;
                        scanning.put(found, new Patch(found, 0.8878889F, class_1163.method_4961(client.field_1687, found), 0.23F + 0.77F * lightLevel));
                    }
                }
                // Ending the tick here stops the loop before indices past total, which would fall
                // outside the square.
                if (scan >= total) { publish(client, scanning); scanning.clear(); scan = 0; return; }
            }
        } else if (wasEnabled) { publish(client, Map.of()); scanning.clear(); scan = 0; wasEnabled = false; }
    }

    /**
     * Does nothing until the first render has created the buffer.
     */
    public static void bind(RenderPass pass) { if (uniform != null) pass.setUniform("VisualWater", uniform); }
    private static void vec(double x, double y, double z, double w) { DATA.putFloat((float)x).putFloat((float)y).putFloat((float)z).putFloat((float)w); }

    public static void render(class_4587 matrices) {
        // The world check skips a snapshot left from a previous world before tick has reset it.
        var client = class_310.method_1551(); if (client.field_1687 == null || client.field_1724 == null || world != client.field_1687 || original == null || !on()) return;
        var patches = desired.patches; if (patches.isEmpty()) return; VisualConfig.ModuleState settings = VisualsByDaldebex.visualModule("waterripples"); var camera = client.field_1773.method_19418().method_71156();
        var sprite = original.getFluidSprites(client.field_1687, client.field_1724.method_24515(), class_3612.field_15910.method_15785())[0]; if (sprite == null) return;
        var delta = client.method_61966().method_60637(false); var wind = AtmosphericWind.sample(time);
        DATA.clear(); var waves = on() ? WaterRipples.waveCount(settings.text("quality")) : 0;
        // Time is interpolated with the partial tick, so delta 0.5 adds 0.025 to the shader clock
        // between ticks.
        vec(time + delta * 0.05D, on() ? settings.number("waves") : 0.0D, waves, radius); vec(wind.x(), wind.z(), settings.number("speed"), settings.number("opacity"));
        // Unpacks the RGB color into 0 to 1 channels; 0x3366FF gives 0.2, 0.4, 1.0.
        var color = settings.color("color"); vec((color >> 16 & 0xFF) / 255.0D, (color >> 8 & 0xFF) / 255.0D, (color & 0xFF) / 255.0D, settings.number("surfaceTint"));
        // Camera X and Z are reduced modulo 4096 to keep float precision far from the origin; X
        // 10000 becomes 1808.
        vec(camera.field_1352 - Math.floor(camera.field_1352 / 4096.0D) * 4096.0D, camera.field_1350 - Math.floor(camera.field_1350 / 4096.0D) * 4096.0D, 1.0D, settings.number("highlights")); vec(sprite.method_4594(), sprite.method_4593(), sprite.method_4577(), sprite.method_4575());
        WaterRipples.writeWaves(DATA, camera, delta, waves); DATA.flip();
        try {
            // The buffer is created on the first frame and overwritten afterwards, so DATA must
            // never exceed its original size.
            if (uniform == null) uniform = RenderSystem.getDevice().createBuffer(() -> "Water surface waves", GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_COPY_DST, DATA);
            else RenderSystem.getDevice().createCommandEncoder().writeToBuffer(uniform.slice(), DATA);
            // Farthest patches come first because blending is translucent and depth write is off,
            // so nearer quads must draw over farther ones.
            ArrayList<Patch> sorted = new ArrayList<>(patches.values()); sorted.sort(Comparator.<Patch>comparingDouble(p -> p.pos.method_19770(camera)).reversed());
            var divisions = WaterSurfaceMath.subdivisions(settings.text("quality")); var m = matrices.method_23760().method_23761(); var out = BUFFERS.method_73477(LAYER);
            for (var patch : sorted) {
                if (!client.field_1687.method_8393(patch.pos.method_10263() >> 4, patch.pos.method_10260() >> 4)) continue;
                // Each corner flag is true when all four patches meeting at that corner exist,
                // which lets alpha stay high across joined patches and fade at edges.
                var northWest=corner(desired.patches,patch.pos); var northEast=corner(desired.patches,patch.pos.method_10078()); var southWest=corner(desired.patches,patch.pos.method_10072()); var southEast=corner(desired.patches,patch.pos.method_10078().method_10072());
                // Each of the divisions by divisions cells emits one four-vertex quad; High
                // quality gives 3, so 9 quads and 36 vertices per patch.
                for (var x = 0; x < divisions; ++x) for (var z = 0; z < divisions; ++z) { var u = (double)x/divisions; var v = (double)z/divisions; var d = 1D/divisions; vertex(out,m,patch,camera,sprite,u,v,northWest,northEast,southWest,southEast); vertex(out,m,patch,camera,sprite,u,v+d,northWest,northEast,southWest,southEast); vertex(out,m,patch,camera,sprite,u+d,v+d,northWest,northEast,southWest,southEast); vertex(out,m,patch,camera,sprite,u+d,v,northWest,northEast,southWest,southEast);}
            }
            BUFFERS.method_22993();
        } catch (RuntimeException ex) {
            // Clearing desired and setting failed stops further draws until the world changes,
            // leaving the normal water untouched.
            failed = true; desired = new Snapshot(world, Map.of()); LoggerFactory.getLogger("VisualClient").warn("Water ripple overlay unavailable; original water remains intact", ex);
        }
    }
    /**
     * True when pos and its three neighbours toward one corner are all present, which is the
     * shared corner of those four patches.
     */
    private static boolean corner(Map<class_2338,Patch> patches, class_2338 pos) { return patches.containsKey(pos) && patches.containsKey(pos.method_10067()) && patches.containsKey(pos.method_10095()) && patches.containsKey(pos.method_10067().method_10095()); }
    private static void vertex(class_4588 out, Matrix4f m, Patch patch, class_243 camera, class_1058 sprite, double u, double v, boolean northWest,boolean northEast,boolean southWest,boolean southEast) {
        // Alpha drops to zero when the patch is gone from the current snapshot; color channels are
        // the tint scaled by light, so red 200 with light 0.5 becomes 100.
        var weight = desired.patches.containsKey(patch.pos) ? WaterSurfaceMath.cornerWeight(u,v,northWest,northEast,southWest,southEast) : 0.0D; var r = (int)((patch.tint >> 16 & 255) * patch.light); var g = (int)((patch.tint >> 8 & 255) * patch.light); var b = (int)((patch.tint & 255) * patch.light);
        // Positions are made camera-relative to match the camera-relative stack, and u and v are
        // mapped into the sprite's UV bounds.
        out.method_22918(m, (float)(patch.pos.method_10263() + u - camera.field_1352), (float)(patch.pos.method_10264() + patch.height - camera.field_1351), (float)(patch.pos.method_10260() + v - camera.field_1350)).method_22913(class_3532.method_16439((float)u, sprite.method_4594(), sprite.method_4577()), class_3532.method_16439((float)v, sprite.method_4593(), sprite.method_4575())).method_1336(r,g,b,(int)(weight * 255D));
    }
    private WaterSurface() {}
}
