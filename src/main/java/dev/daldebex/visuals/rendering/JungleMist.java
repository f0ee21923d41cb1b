/*
 * Simulates and draws drifting mist puffs near the ground around the camera while the player
 * stands in a biome that JungleMistMath.supported accepts. init hooks tick to the end of each
 * client tick, render to the end of the main world pass, and clear to client shutdown. tick owns
 * the simulation: it resets state on a world change, on disable or while a shader pack is active,
 * eases blend toward the biome state, moves and culls puffs, and tries up to four spawns on ground
 * found below random points. render reads the shared PARTICLES list, builds camera-facing quads in
 * the direct VERTICES buffer, uploads them and draws them with PIPELINE. A runtime failure while
 * drawing sets failed, which stops rendering until clear runs.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.CommandEncoder;
import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.OptionalInt;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_11285;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

/** Ground mist for jungle biomes. */
public final class JungleMist {
    /**
     * Shared by tick, which adds, moves and removes puffs, and by render, which re-sorts the list
     * in place every frame.
     */
    private static final List<Puff> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * 20736 bytes is 144 puffs (the largest cap) times six vertices times 24 bytes per vertex.
     */
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(20736)
            .order(ByteOrder.nativeOrder());
    /**
     * Created lazily by render, then closed and nulled by clear.
     */
    private static class_11285 vertices;
    /**
     * Last world seen by tick; render skips frames until tick has caught up with the current
     * world.
     */
    private static Object world;
    /**
     * Counts only ticks that ran, and clear never resets it; it drives the wind sample and the
     * drift wobble.
     */
    private static int ticks;
    /**
     * Eased toward 1 inside a supported biome and toward 0 outside it, then multiplied into every
     * puff's alpha.
     */
    private static double blend;
    /**
     * Animation time advanced by 0.05 per tick times the speed setting and reset by clear.
     */
    private static double clock;
    /**
     * Set when drawing throws, and cleared only by clear.
     */
    private static boolean failed;
    /**
     * Reused every frame; only m00 carries data (the clock).
     */
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector4f WHITE = new Vector4f(1);
    private static final Vector3f ZERO = new Vector3f();
    /**
     * Blending is translucent with depth test, depth write and culling all off, so quad winding
     * and draw order decide the result, not the depth buffer.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyexample", "pipeline/jungle_mist"))
            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
            .withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031)
            .withUniform("Fog", class_10789.field_60031)
            .withSampler("SceneDepth")
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27379)
            .withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
            .withDepthWrite(false)
            .withCull(false)
            .build();

    /** Particle position, size, lifetime and motion phase. */
    private static class Puff {
        /**
         * pos and previous are interpolated by the partial tick in render.
         */
        class_243 pos;
        class_243 previous;
        double size;
        /**
         * Lifetime in ticks, shortened when a move is blocked.
         */
        double life;
        /**
         * Random angle that offsets the wobble, the lean and the u coordinate.
         */
        double phase;
        int age;
        boolean haze;
    }

    /**
     * Each call registers the three hooks again, so call it once.
     */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(JungleMist::tick);
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> clear());
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("junglemist").enabled;
    }

    /**
     * Drops all puffs and the GPU buffer; calling it repeatedly is harmless because vertices is
     * null-checked.
     */
    private static void clear() {
        PARTICLES.clear();
        blend = 0;
        clock = 0;
        failed = false;
        if (vertices != null) {
            vertices.close();
            vertices = null;
        }
    }

    private static boolean jungle(class_310 client, class_2338 pos) {
        // Tests the string form of the biome key at pos against JungleMistMath's list.
        return JungleMistMath.supported(client.field_1687.method_23753(pos).method_40230()
                .map(key -> key.method_29177().toString()).orElse(""));
    }

    private static boolean shaderPack() {
        return ShaderPackSupport.active();
    }

    private static void tick(class_310 client) {
        // A changed world or a disabled module wipes all state before anything else runs.
        if (world != client.field_1687 || !enabled()) {
            world = client.field_1687;
            clear();
        }
        // method_1493 being true also pauses the simulation, leaving the puffs frozen.
        if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493()) return;
        // While a shader pack is active, state is cleared on every tick, so nothing carries over
        // once it is turned off.
        if (shaderPack()) {
            clear();
            return;
        }
        ticks++;
        class_243 camera = client.field_1773.method_19418().method_71156();
        boolean in = jungle(client, client.field_1724.method_24515());
        // Moves 3.5% of the remaining gap each tick: from 0 inside a jungle it goes to 0.035, then
        // 0.068775, and so on.
        blend = JungleMistMath.approach(blend, in);
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("junglemist");
        clock += 0.05 * module.number("speed");
        int cap = JungleMistMath.cap(module.text("quality"));
        double range = module.number("distance");
        AtmosphericWind.Flow wind = AtmosphericWind.sample(ticks * 0.05);
        for (Iterator<Puff> it = PARTICLES.iterator(); it.hasNext(); ) {
            Puff particle = it.next();
            particle.previous = particle.pos;
            particle.age++;
            // Squared distance is compared against range squared; disabling haze removes existing
            // haze puffs at once.
            if (particle.age >= particle.life || particle.pos.method_1025(camera) > range * range || (particle.haze && !module.flag("haze"))) {
                it.remove();
                continue;
            }
            // Horizontal drift only: 0.3 of the wind plus a ±0.08 sine wobble, scaled by 0.05
            // times speed, so height never changes after spawning.
            class_243 next = particle.pos.method_1031(
                    (wind.x() * 0.3 + Math.sin(particle.phase + ticks * 0.015) * 0.08) * 0.05 * module.number("speed"), 0,
                    (wind.z() * 0.3 + Math.cos(particle.phase + ticks * 0.012) * 0.08) * 0.05 * module.number("speed"));
            class_2338 nextBlock = class_2338.method_49638(next);
            // x >> 4 and z >> 4 floor-divide by 16; a puff whose next position fails method_8393
            // is dropped rather than kept.
            if (!client.field_1687.method_8393(nextBlock.method_10263() >> 4, nextBlock.method_10260() >> 4)) {
                it.remove();
                continue;
            }
            // A trace from the current to the next position moves the puff only when the result
            // type is field_1333; otherwise it stays put and has at most 20 ticks left.
            class_3965 hit = client.field_1687.method_17742(new class_3959(particle.pos, next, class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1348, client.field_1724));
            if (hit.method_17783() == class_239.class_240.field_1333) particle.pos = next;
            else particle.life = Math.min(particle.life, particle.age + 20);
        }
        while (PARTICLES.size() > cap) PARTICLES.removeFirst();
        // Spawning needs the player in the biome, a positive density and room under the cap.
        if (!in || module.number("density") <= 0 || PARTICLES.size() >= cap) return;
        for (int trial = 0; trial < 4 && PARTICLES.size() < cap; trial++) {
            double bearing = RANDOM.nextDouble() * Math.PI * 2;
            // Taking the square root of a uniform value spreads spawn points evenly over the disc;
            // with range 32 they land up to 29 blocks out.
            double distance = Math.sqrt(RANDOM.nextDouble()) * (range - 3);
            // The downward search starts six blocks above the camera and covers 25 blocks, down to
            // 18 below it.
            class_2338 start = class_2338.method_49637(camera.field_1352 + Math.cos(bearing) * distance, camera.field_1351 + 6,
                    camera.field_1350 + Math.sin(bearing) * distance);
            if (!client.field_1687.method_8393(start.method_10263() >> 4, start.method_10260() >> 4) || !jungle(client, start)) continue;
            for (int depth = 0; depth < 25; depth++) {
                class_2338 below = start.method_10087(depth);
                class_2680 blocking = client.field_1687.method_8320(below);
                // Tagged blocks are skipped so the search goes on below them
                if (blocking.method_26164(class_3481.field_15503) || blocking.method_26164(class_3481.field_15475)) continue;
                class_265 shape = blocking.method_26220(client.field_1687, below);
                // Empty shapes are passed over in the same way, so the first solid shape found is
                // the ground.
                if (shape.method_1110()) continue;
                // Ground height is the block's y plus the shape's maximum along field_11052.
                double ground = below.method_10264() + shape.method_1105(class_2350.class_2351.field_11052);
                // When haze is enabled, about one spawn in three is a larger, higher and fainter
                // haze puff.
                boolean haze = module.flag("haze") && RANDOM.nextInt(3) == 0;
                // With height 2, a normal puff sits 0.2 to 0.7 above ground and a haze puff 0.2 to
                // 1.8.
                class_243 spawn = new class_243(below.method_10263() + 0.5, ground + 0.2 + RANDOM.nextDouble() * module.number("height") * (haze ? 0.80 : 0.25),
                        below.method_10260() + 0.5);
                class_2338 spawnBlock = class_2338.method_49638(spawn);
                // An occupied or fluid spawn block, or a trace from just above ground that is
                // blocked, abandons this column with break rather than searching lower.
                if (!client.field_1687.method_8320(spawnBlock).method_26220(client.field_1687, spawnBlock).method_1110()
                        || !client.field_1687.method_8316(spawnBlock).method_15769()
                        || client.field_1687.method_17742(new class_3959(new class_243(spawn.field_1352, ground + 0.02, spawn.field_1350),
                        spawn, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724)).method_17783() != class_239.class_240.field_1333)
                    break;
                Puff particle = new Puff();
                particle.previous = spawn;
                particle.pos = spawn;
                // Normal puffs are 2 to 4 in size and haze puffs 3 to 5.
                particle.size = (haze ? 3 : 2) + RANDOM.nextDouble() * 2;
                // 160 to 259 ticks.
                particle.life = 160 + RANDOM.nextInt(100);
                particle.phase = RANDOM.nextDouble() * 6.283;
                particle.haze = haze;
                PARTICLES.add(particle);
                break;
            }
        }
    }

    /**
     * Writes one 24-byte vertex: three position floats, two uv floats, then RGB taken from bits
     * 16, 8 and 0 of color, and alpha clamped to 0..1 and scaled to 0..255.
     */
    private static void vertex(class_243 point, float u, float v, int color, double alpha) {
        VERTICES.putFloat((float) point.field_1352).putFloat((float) point.field_1351).putFloat((float) point.field_1350)
                .putFloat(u).putFloat(v).put((byte) (color >> 16)).put((byte) (color >> 8)).put((byte) color)
                .put((byte) (Math.clamp(alpha, 0, 1) * 255));
    }

    private static void render(class_4587 stack) {
        class_310 client = class_310.method_1551();
        // The scene depth texture from method_71640 must exist because the pipeline samples it.
        if (!enabled() || shaderPack() || world != client.field_1687 || client.field_1687 == null || failed || PARTICLES.isEmpty()
                || !CameraEnvironment.surface() || client.method_1522().method_71640() == null) return;
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("junglemist");
        class_243 camera = client.field_1773.method_19418().method_71156();
        float delta = client.method_61966().method_60637(false);
        Quaternionf rotation = client.field_1773.method_19418().method_23767();
        // Rotating the unit x and y axes by the camera rotation gives screen right and up, so
        // every quad faces the camera.
        Vector3f rightF = new Vector3f(1, 0, 0).rotate(rotation);
        Vector3f upF = new Vector3f(0, 1, 0).rotate(rotation);
        class_243 right = new class_243(rightF.x, rightF.y, rightF.z);
        class_243 up = new class_243(upF.x, upF.y, upF.z);
        // Negated squared distance sorts farthest first, so nearer translucent puffs blend over
        // farther ones.
        PARTICLES.sort(Comparator.comparingDouble(p -> -p.pos.method_1025(camera)));
        VERTICES.clear();
        int color = module.color("color");
        for (Puff p : PARTICLES) {
            double age = p.age + delta;
            double progress = age / p.life;
            // The distance fade with a 32-block setting divides by max(4, 8) = 8: full at 24
            // blocks, zero at 32.
            double alpha = LavafallMistMath.fade(age, p.life) * JungleMistMath.fade(p.pos.method_1022(camera), module.number("distance")) * blend * module.number("density");
            // Nearly invisible puffs write no vertices.
            if (alpha < 0.002) continue;
            // Coordinates are made relative to the camera.
            class_243 center = p.previous.method_35590(p.pos, delta).method_1020(camera);
            // Puffs swell by up to 25% over their life.
            double radius = p.size * (1 + progress * 0.25);
            alpha *= p.haze ? 0.055 : 0.14;
            // A slow tilt of at most 0.08 radians rotates both axes within the screen plane.
            double lean = Math.sin(p.phase + age * 0.0015) * 0.08;
            double cosine = Math.cos(lean);
            double sine = Math.sin(lean);
            class_243 rightAxis = right.method_1021(cosine).method_1019(up.method_1021(sine)).method_1021(radius);
            // The vertical half-extent is capped so puffs stay flat: radius 3 with height 2 gives
            // min(1.1, 1.35) = 1.1.
            class_243 upAxis = up.method_1021(cosine).method_1020(right.method_1021(sine)).method_1021(Math.min(module.number("height") * 0.55, radius * 0.45));
            // phase is below 6.283, so u is a multiple of 8 from 0 to 400, and each quad spans u
            // to u + 1.
            int sprite = (int) (p.phase * 8);
            float u = sprite * 8;
            class_243 topLeft = center.method_1020(rightAxis).method_1020(upAxis);
            class_243 topRight = center.method_1019(rightAxis).method_1020(upAxis);
            class_243 bottomLeft = center.method_1020(rightAxis).method_1019(upAxis);
            class_243 bottomRight = center.method_1019(rightAxis).method_1019(upAxis);
            // Two triangles of three vertices each, sharing two corners, with v 1 on the minus-up
            // edge and 0 on the plus-up edge.
            vertex(topLeft, u, 1, color, alpha);
            vertex(topRight, u + 1, 1, color, alpha);
            vertex(bottomRight, u + 1, 0, color, alpha);
            vertex(topLeft, u, 1, color, alpha);
            vertex(bottomRight, u + 1, 0, color, alpha);
            vertex(bottomLeft, u, 0, color, alpha);
        }
        // 24 bytes per vertex: position, uv and color
        int vertexCount = VERTICES.position() / 24;
        if (vertexCount == 0) return;
        // flip limits the upload to the bytes just written.
        VERTICES.flip();
        try {
            // Sized to the whole staging capacity, so a full frame always fits.
            if (vertices == null) vertices = new class_11285(() -> "Jungle mist", 42, VERTICES.capacity());
            GpuBuffer buffer = vertices.method_71119();
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            // The clock is interpolated by the partial tick with the same step that tick adds.
            OPTIONS.identity().m00((float) (clock + delta * 0.05 * module.number("speed"))).m01(0);
            // Combines the global model-view matrix with the event's pose.
            GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(RenderSystem.getModelViewMatrix()).mul(stack.method_23760().method_23761()),
                    WHITE, ZERO, OPTIONS);
            try (RenderPass pass = encoder.createRenderPass(() -> "Jungle mist and humidity", client.method_1522().method_71639(), OptionalInt.empty())) {
                pass.setPipeline(PIPELINE);
                RenderSystem.bindDefaultUniforms(pass);
                pass.setUniform("DynamicTransforms", transform);
                pass.bindTexture("SceneDepth", client.method_1522().method_71640(),
                        RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
                pass.setVertexBuffer(0, buffer);
                pass.draw(0, vertexCount);
            }
            vertices.method_71121();
        } catch (RuntimeException exception) {
            // Rendering stays off until clear runs, on a world change, disable, shader pack or
            // shutdown.
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Jungle Mist rendering unavailable", exception);
        }
    }

    private JungleMist() {
    }
}
