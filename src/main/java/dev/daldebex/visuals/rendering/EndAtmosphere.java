/*
 * Keeps a small pool of drifting dust, energy and haze particles around the camera while in The
 * End, and draws them each frame as camera-facing quads. The client tick hook ages, moves, culls
 * and spawns particles, and it advances a shared clock and a fade blend. The world render hook
 * interpolates that state by the partial tick, writes it into one shared direct byte buffer and
 * issues a single translucent draw. A world change, disabling the module, an active shader pack or
 * client shutdown all lead to clear(), which empties the pool, resets the counters and releases
 * the GPU buffer.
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
import java.util.Arrays;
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
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

/** Dust, energy and haze particles drifting around the camera in The End. */
public final class EndAtmosphere {
    /**
     * Live particles: tick() moves and trims them, spawn() appends, and render() re-sorts them by
     * distance each frame.
     */
    private static final List<Puff> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * Sized for the worst case: 128 particles, times up to 4 glow segments, times 6 vertices,
     * times 24 bytes per vertex, is exactly 73,728 bytes.
     */
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(73_728).order(ByteOrder.nativeOrder());
    private static class_11285 vertices;
    /**
     * Last seen world. A mismatch in tick() triggers clear(), and render() skips frames until
     * tick() has caught up.
     */
    private static Object world;
    private static int ticks;
    /**
     * Stepped toward 1 in The End and toward 0 elsewhere, so existing particles fade out instead
     * of vanishing.
     */
    private static double blend;
    private static double clock;
    /**
     * Fractional spawn budgets; each whole unit buys one spawn attempt.
     */
    private static double ashCredit;
    private static double smokeCredit;
    /**
     * Set when drawing throws, which stops rendering until clear() resets it.
     */
    private static boolean failed;
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector4f WHITE = new Vector4f(1F, 1F, 1F, 1F);
    private static final Vector3f ZERO = new Vector3f();
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/endatmosphere")).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist")).withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031).withUniform("Fog", class_10789.field_60031).withSampler("SceneDepth")
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27379).withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false).build();
    private EndAtmosphere() {
    }

    private static class Puff {
        class_243 pos, previous;
        /**
         * ground starts at 1, so a particle is fully visible until its first floor check.
         */
        double size, life, phase, ground = 1;
        int age;
        boolean smoke, energy;
        /**
         * Ring of recent positions, allocated only for energy particles. trailCursor is the next
         * slot to overwrite, which holds the oldest entry.
         */
        class_243[] trail;
        int trailCursor;
    }

    /** Register the End atmosphere effect hooks. */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(EndAtmosphere::tick);
        WorldRenderEvents.END_MAIN.register(c -> render(c.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> clear());
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("endatmosphere").enabled;
    }

    private static void clear() {
        PARTICLES.clear();
        blend = ashCredit = smokeCredit = clock = 0;
        failed = false;
        // Closing and nulling the GPU buffer lets render() create a fresh one on next use.
        if (vertices != null) {
            vertices.close();
            vertices = null;
        }
    }

    private static boolean end(class_310 c) {
        return c.field_1687 != null && EndAtmosphereMath.supported(c.field_1687.method_27983().method_29177().toString());
    }


    private static boolean shaderPack() {
        return ShaderPackSupport.active();
    }

    private static void tick(class_310 c) {
        // A new or unloaded world, or a disabled module, wipes all state before anything else
        // runs.
        if (world != c.field_1687 || !enabled()) {
            world = c.field_1687;
            clear();
        }
        // Nothing advances when method_1493 returns true or the world or player is missing, so the
        // clock and blend freeze too.
        if (!enabled() || c.field_1687 == null || c.field_1724 == null || c.method_1493()) {
            return;
        }
        if (shaderPack()) {
            clear();
            return;
        }
        ticks++;
        // The clock rises one unit per 20 ticks; render() adds delta * 0.05 to smooth it between
        // ticks.
        clock += 0.05;
        class_243 camera = c.field_1773.method_19418().method_71156();
        boolean active = end(c);
        blend = JungleMistMath.approach(blend, active);
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("endatmosphere");
        double radius = s.number("distance");
        int cap = 128, ash = 0, smoke = 0;
        for (Iterator<Puff> it = PARTICLES.iterator(); it.hasNext(); ) {
            Puff p = it.next();
            // Saved before moving so render() can interpolate from the old position to the new
            // one.
            p.previous = p.pos;
            p.age++;
            // Drops particles that outlived life or lie beyond the configured distance (compared
            // as radius squared). It also drops those whose kind is switched off: haze for smoke,
            // energy or dust for the rest.
            if (p.age >= p.life || p.pos.method_1025(camera) > radius * radius || p.smoke && !s.flag("haze") || !p.smoke && !(p.energy ? s.flag("energy") : s.flag("dust"))) {
                it.remove();
                continue;
            }
            if (p.smoke) smoke++;
            else ash++;
            if (p.trail != null) {
                p.trail[p.trailCursor] = p.pos;
                p.trailCursor = (p.trailCursor + 1) % p.trail.length;
            }
            double phase = p.phase + clock * 0.3;
            double speed = s.number("speed");
            // A slow wander driven by the shared clock plus each particle's phase. Each tick's
            // step is at most 0.008 times speed horizontally and 0.004 times speed vertically.
            class_243 next = p.pos.method_1031(Math.sin(phase) * 0.008 * speed, Math.cos(phase * 0.73) * 0.004 * speed, Math.cos(phase * 0.87) * 0.008 * speed);
            class_2338 block = class_2338.method_49638(next);
            if (!c.field_1687.method_8393(block.method_10263() >> 4, block.method_10260() >> 4)) {
                it.remove();
                continue;
            }
            // If a ray from the old position to the new one returns anything other than
            // field_1333, the particle is removed rather than moved across it.
            class_3965 hit = c.field_1687.method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724));
            if (hit.method_17783() != class_239.class_240.field_1333) {
                it.remove();
                continue;
            }
            p.pos = next;
            class_3965 floor = c.field_1687.method_17742(new class_3959(next, next.method_1031(0, -1.2, 0), class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724));
            // A second ray 1.2 blocks straight down sets ground. It is 1 when that ray returns
            // field_1333; otherwise it is AshfallMath.groundFade of the distance to the hit point.
            p.ground = floor.method_17783() == class_239.class_240.field_1333 ? 1 : AshfallMath.groundFade(next.method_1022(floor.method_17784()));
        }
        // Outside The End nothing spawns and banked credit is discarded, while existing particles
        // keep fading with blend.
        if (!active) smokeCredit = ashCredit = 0;
        else {
            // Dust credit grows by density * 0.05 per tick, capped at 4, so density 1 gives one
            // attempt every 20 ticks. Haze credit gives one attempt every 10 ticks, capped at 2.
            ashCredit = Math.min(4, ashCredit + (s.flag("dust") || s.flag("energy") ? s.number("density") * 0.05 : 0));
            smokeCredit = Math.min(2, smokeCredit + (s.flag("haze") ? 0.1 : 0));
            // Credit is spent even when spawn() rejects the spot, and the pool never grows past
            // cap.
            for (; ashCredit >= 1; ashCredit--) if (ash < 112 && PARTICLES.size() < cap && spawn(c, false, radius)) ash++;
            for (; smokeCredit >= 1; smokeCredit--) if (smoke < 16 && PARTICLES.size() < cap && spawn(c, true, radius)) smoke++;
        }
    }

    private static boolean spawn(class_310 c, boolean smoke, double radius) {
        class_243 camera = c.field_1773.method_19418().method_71156();
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // The square root of a uniform value spreads spawns evenly over the disk's area. Using
        // radius - 3 keeps them inside the despawn range.
        double dist = Math.sqrt(RANDOM.nextDouble()) * (radius - 3);
        // Haze spawns within 3 blocks above or below the camera; dust spawns from 2 below to 8
        // above.
        class_243 pos = camera.method_1031(Math.cos(angle) * dist, smoke ? RANDOM.nextDouble() * 6 - 3 : RANDOM.nextDouble() * 10 - 2, Math.sin(angle) * dist);
        class_2338 at = class_2338.method_49638(pos);
        if (!c.field_1687.method_8393(at.method_10263() >> 4, at.method_10260() >> 4) || !end(c) || !c.field_1687.method_8320(at).method_26220(c.field_1687, at).method_1110() || !c.field_1687.method_8316(at).method_15769()) {
            return false;
        }
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("endatmosphere");
        Puff p = new Puff();
        p.previous = p.pos = pos;
        p.smoke = smoke;
        // With both options on, about 22% of dust becomes energy; with only energy on, all of it
        // does.
        p.energy = !smoke && EndAtmosphereMath.energy(s.flag("dust"), s.flag("energy"), RANDOM.nextDouble());
        if (p.energy) {
            p.trail = new class_243[12];
            Arrays.fill(p.trail, pos);
        }
        p.phase = RANDOM.nextDouble() * 6.283;
        p.size = smoke ? 1.4 + RANDOM.nextDouble() * 1.2 : 0.7 + RANDOM.nextDouble() * 0.6;
        // Lifetimes are in ticks: haze lives 150 to 209, dust and energy 200 to 299.
        p.life = smoke ? 150 + RANDOM.nextInt(60) : 200 + RANDOM.nextInt(100);
        PARTICLES.add(p);
        return true;
    }

    /**
     * Writes one 24-byte vertex: three position floats, two texture floats, then red, green and
     * blue bytes and an alpha byte clamped to 0..1 before scaling.
     */
    private static void vertex(class_243 p, float u, float v, int rgb, double alpha) {
        VERTICES.putFloat((float) p.field_1352).putFloat((float) p.field_1351).putFloat((float) p.field_1350).putFloat(u).putFloat(v)
                .put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb).put((byte) (Math.clamp(alpha, 0, 1) * 255));
    }

    private static void render(class_4587 matrices) {
        class_310 c = class_310.method_1551();
        if (!enabled() || shaderPack() || world != c.field_1687 || c.field_1687 == null || failed || PARTICLES.isEmpty() || !CameraEnvironment.surface() || c.method_1522().method_71640() == null) {
            return;
        }
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("endatmosphere");
        class_243 camera = c.field_1773.method_19418().method_71156();
        float delta = c.method_61966().method_60637(false);
        Quaternionf q = c.field_1773.method_19418().method_23767();
        Vector3f rr = new Vector3f(1, 0, 0).rotate(q), uu = new Vector3f(0, 1, 0).rotate(q);
        class_243 right = new class_243(rr.x, rr.y, rr.z), up = new class_243(uu.x, uu.y, uu.z);
        // Farthest first: the pipeline neither tests nor writes depth, so nearer translucent quads
        // must come last.
        PARTICLES.sort(Comparator.comparingDouble(p -> -p.pos.method_1025(camera)));
        VERTICES.clear();
        int tint = s.color("color");
        for (Puff p : PARTICLES) {
            double age = p.age + delta, t = age / p.life;
            // Multiplies the age fade, the distance fade, blend and the floor factor; nearly
            // invisible particles are skipped.
            double alpha = LavafallMistMath.fade(age, p.life) * JungleMistMath.fade(p.pos.method_1022(camera), s.number("distance")) * blend * p.ground;
            if (alpha < 0.002) continue;
            class_243 pos = p.previous.method_35590(p.pos, delta).method_1020(camera);
            // Haze grows by up to 40% over its life. Dust and energy are tiny quads that glow
            // enlarges 2.5 times.
            double size = p.smoke ? p.size * (1 + t * 0.4) : p.size * (p.energy ? 0.045 : 0.025) * (s.flag("glow") ? 2.5 : 1);
            alpha *= p.smoke ? 0.025 * s.number("hazeIntensity") : p.energy ? 0.6 : 0.3;
            // Each quad swings up to half a radian around its own phase.
            double angle = p.phase + Math.sin(p.phase + age * 0.03) * 0.5, cos = Math.cos(angle), sin = Math.sin(angle);
            class_243 r = right.method_1021(cos).method_1019(up.method_1021(sin)).method_1021(size);
            class_243 u = up.method_1021(cos).method_1020(right.method_1021(sin)).method_1021(p.smoke ? size * 0.65 : size);
            int seed = (int) (p.phase * 8);
            float base = seed * 8 + (p.smoke ? 0 : 4);
            int segments = p.energy && s.flag("glow") ? 4 : 1;
            for (int segment = 0; segment < segments; segment++) {
                // Segment k reads the slot 3k behind the cursor. With cursor 5, segments 1 to 3
                // read slots 2, 11 and 8, each older than the last.
                class_243 center = segment == 0 ? pos : p.trail[(p.trailCursor + 12 - segment * 3) % 12].method_1020(camera);
                // Trail copies fade to 0.35, 0.175 and about 0.117 of the head's opacity.
                double opacity = alpha * (segment == 0 ? 1 : 0.35 / segment);
                class_243 a = center.method_1020(r).method_1020(u), b = center.method_1019(r).method_1020(u),
                        d = center.method_1020(r).method_1019(u), e = center.method_1019(r).method_1019(u);
                // Triangles a-b-e and a-e-d together cover the quad.
                vertex(a, base, 1, tint, opacity);
                vertex(b, base + 1, 1, tint, opacity);
                vertex(e, base + 1, 0, tint, opacity);
                vertex(a, base, 1, tint, opacity);
                vertex(e, base + 1, 0, tint, opacity);
                vertex(d, base, 0, tint, opacity);
            }
        }
        // Vertex count from the 24-byte stride; if every particle falls below the alpha cutoff,
        // the draw is skipped.
        int count = VERTICES.position() / 24;
        if (count == 0) return;
        VERTICES.flip();
        try {
            if (vertices == null)
                vertices = new class_11285(() -> "EndAtmosphere mist", 42, VERTICES.capacity());
            GpuBuffer buffer = vertices.method_71119();
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            // m00 carries the clock, interpolated within the tick; m01 is 1 when glow is on.
            OPTIONS.identity().m00((float) (clock + delta * 0.05)).m01(s.flag("glow") ? 1 : 0);
            GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(RenderSystem.getModelViewMatrix())
                    .mul(matrices.method_23760().method_23761()), WHITE, ZERO, OPTIONS);
            try (RenderPass pass = encoder.createRenderPass(() -> "EndAtmosphere dust, energy and haze", c.method_1522().method_71639(), OptionalInt.empty())) {
                pass.setPipeline(PIPELINE);
                RenderSystem.bindDefaultUniforms(pass);
                pass.setUniform("DynamicTransforms", transform);
                pass.bindTexture("SceneDepth", c.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
                pass.setVertexBuffer(0, buffer);
                pass.draw(0, count);
            }
            vertices.method_71121();
        } catch (RuntimeException ex) {
            // Any runtime failure during upload or drawing disables the effect instead of
            // repeating the error every frame.
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("EndAtmosphere rendering unavailable", ex);
        }
    }
}
