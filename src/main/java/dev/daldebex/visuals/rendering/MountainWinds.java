/*
 * Simulates and draws drifting wind puffs, small air particles and larger cloud wisps, around the
 * camera while the player stands in a peaks biome, and plays a looping wind sound. Each client
 * tick, tick moves every puff, removes expired or distant ones, and spends spawn credits on spawn;
 * every frame, render sorts the same shared PARTICLES list, writes camera-facing quads into
 * VERTICES and draws them with PIPELINE. The static fields hold all state. clear resets them when
 * the world changes, the module is disabled, a shader pack is active or the client stops. init
 * must run once to register these callbacks.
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
import net.minecraft.class_1101;
import net.minecraft.class_1113;
import net.minecraft.class_11285;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_5819;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

public final class MountainWinds {
    private static final List<Puff> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    // Room for 192 quads of 6 vertices, 24 bytes each (position, uv, color).
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(192 * 6 * 24).order(ByteOrder.nativeOrder());
    private static class_11285 vertices;
    /**
     * The world seen on the last tick; tick and render compare it with the client's current world
     * to detect a change.
     */
    private static Object world;
    private static int ticks;
    /**
     * Fade factor between 0 and 1 for being inside the biome; it multiplies both the sound target
     * and every puff's alpha, so puffs fade out instead of vanishing on leaving.
     */
    private static double blend;
    private static double clock;
    /**
     * Fractional spawn budgets: each whole unit allows one spawn attempt on a tick.
     */
    private static double ashCredit;
    private static double smokeCredit;
    /**
     * Set when a draw throws; it blocks rendering until clear resets it.
     */
    private static boolean failed;
    private static WindSound windSound;
    private static double soundTarget;
    /**
     * Value of ticks when windSound was queued, used to give a new sound a grace period.
     */
    private static int soundStarted;

    private static final class WindSound extends class_1101 {
        WindSound() {
            super(class_3417.field_14572, class_3419.field_15256, class_5819.method_43047());
            this.field_5446 = true;
            this.field_5451 = 0;
            this.field_18936 = true;
            this.field_5440 = class_1113.class_1114.field_5478;
            this.field_5442 = 0.001F;
            this.field_5441 = 0.65F;
        }

        @Override
        public void method_16896() {
            // Ease the volume toward the target and stop once the effect is off or the world changed.
            this.field_5442 += (float) (soundTarget - this.field_5442) * 0.08F;
            if (!enabled() || class_310.method_1551().field_1687 != world) {
                this.method_24876();
            }
        }
    }
    /**
     * Passed to the dynamic uniforms each frame; render stores the interpolated clock in m00.
     */
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector4f WHITE = new Vector4f(1, 1, 1, 1);
    private static final Vector3f ZERO = new Vector3f();
    /**
     * Depth writes and face culling are off, so the translucent quads neither hide each other nor
     * disappear when seen from behind.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyexample", "pipeline/mountainwinds"))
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

    /**
     * previous keeps the last tick's position for interpolation in render; ground starts at 1 so a
     * new puff is not faded before its first floor check.
     */
    private static class Puff { class_243 pos; class_243 previous; double size; double life; double phase; double ground = 1; int age; boolean smoke; }
    private MountainWinds() {}

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(MountainWinds::tick);
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> clear());
    }

    private static boolean enabled() {
        return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("mountainwinds").enabled;
    }

    private static void clear() {
        soundTarget = 0;
        if (windSound != null) {
            class_310.method_1551().method_1483().method_4870(windSound);
            windSound = null;
        }
        PARTICLES.clear();
        blend = clock = smokeCredit = ashCredit = 0;
        failed = false;
        if (vertices != null) {
            vertices.close();
            vertices = null;
        }
    }

    private static boolean peaks(class_310 client, class_2338 p) {
        // A position whose biome has no key is tested as an empty string, which supported rejects.
        return MountainWindsMath.supported(client.field_1687.method_23753(p).method_40230().map(entry -> entry.method_29177().toString()).orElse(""));
    }
    private static boolean shaderPack() { return ShaderPackSupport.active(); }

    private static void tick(class_310 c) {
        // clear also runs on every tick while the module is disabled.
        if (world != c.field_1687 || !enabled()) {
            world = c.field_1687;
            clear();
        }
        // After the world-change check, nothing is simulated unless there is a world and a player.
        if (!enabled() || c.field_1687 == null || c.field_1724 == null || c.method_1493()) return;
        // A shader pack wipes all state, including the sound, so nothing is left when it is turned
        // off again.
        if (shaderPack()) { clear(); return; }
        ticks++;
        clock += 0.05;
        class_243 camera = c.field_1773.method_19418().method_71156();
        boolean active = peaks(c, c.field_1724.method_24515());
        blend = JungleMistMath.approach(blend, active);
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("mountainwinds");
        double radius = s.number("distance"), gust = EmberstormMath.gust(clock, s.number("gust"));
        int cap = MountainWindsMath.cap(s.text("quality"));
        while (PARTICLES.size() > cap) PARTICLES.removeFirst();
        AtmosphericWind.Flow wind = AtmosphericWind.sample(clock);
        double altitude = MountainWindsMath.altitude(camera.field_1351, s.flag("altitude"));
        int ash = 0, smoke = 0;
        // With wind 1, altitude 1 and no gust, the target is min(0.16, 0.025) * blend, so 0.025 at
        // full blend.
        soundTarget = s.flag("sound") ? Math.min(0.16, s.number("wind") * altitude * (0.025 + gust * 0.055)) * blend : 0;
        // A newly queued sound gets 20 ticks before its playing state is checked. After that, a
        // sound that has stopped is forgotten so the next line can start a new one.
        if (windSound != null && ticks - soundStarted > 20 && !c.method_1483().method_4877(windSound)) windSound = null;
        if (soundTarget > 0.001 && windSound == null) { windSound = new WindSound(); soundStarted = ticks; c.method_1483().method_4873(windSound); }
        // The sound is stopped only after its eased volume has also sunk under 0.003, so it fades
        // out rather than cutting off.
        if (soundTarget < 0.001 && windSound != null && windSound.method_4781() < 0.003) { c.method_1483().method_4870(windSound); windSound = null; }
        Iterator<Puff> it = PARTICLES.iterator();
        while (it.hasNext()) {
            Puff p = it.next();
            p.previous = p.pos;
            p.age++;
            // The distance test compares squared lengths with radius * radius, which avoids a
            // square root per puff.
            if (p.age >= p.life || p.pos.method_1025(camera) > radius * radius || p.smoke && !s.flag("clouds") || !p.smoke && !s.flag("particles")) { it.remove(); continue; }
            if (p.smoke) smoke++; else ash++;
            // The counts include only surviving puffs, so the spawn limits below see the current
            // population.
            double phase = p.phase + clock * 0.45, strength = s.number("wind") * altitude * (0.45 + gust * 2.0);
            double speed = p.smoke ? 0.4 : s.number("speed");
            // The heading is the sampled wind's angle plus two slow sine wobbles; the second
            // swings further as gust grows.
            double direction = Math.atan2(wind.z(), wind.x()) + Math.sin(clock * 0.17) * 0.7 + Math.sin(clock * 0.31) * gust;
            // Each step is 0.05 of the wind push plus a 0.12 circular swirl from phase, scaled by
            // speed; cloud wisps always use 0.4, while air particles use the configured speed.
            class_243 next = p.pos.method_1031((Math.cos(direction) * strength + Math.sin(phase) * 0.12) * 0.05 * speed,
                    Math.sin(phase * 0.83) * 0.006 * speed,
                    (Math.sin(direction) * strength + Math.cos(phase) * 0.12) * 0.05 * speed);
            class_2338 block = class_2338.method_49638(next);
            // A puff heading into an unloaded chunk is removed; shifting the block x and z right
            // by 4 gives the 16-block chunk coordinates.
            if (!c.field_1687.method_8393(block.method_10263() >> 4, block.method_10260() >> 4)) { it.remove(); continue; }
            class_3965 hit = c.field_1687.method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724));
            if (hit.method_17783() != class_239.class_240.field_1333) {
                // Slide along the hit surface by removing the movement component along its normal.
                class_2350 normal = hit.method_17780();
                class_243 movement = next.method_1020(p.pos), n = new class_243(normal.method_10148(), normal.method_10164(), normal.method_10165());
                class_243 slide = p.pos.method_1019(movement.method_1020(n.method_1021(movement.method_1026(n))));
                // The slide is kept only if its own path is clear; otherwise the puff stays where
                // it was this tick.
                if (c.field_1687.method_17742(new class_3959(p.pos, slide, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724)).method_17783() == class_239.class_240.field_1333) p.pos = slide;
                // A puff that hits something has at most 20 ticks left, so puffs caught against
                // terrain fade out soon.
                p.life = Math.min(p.life, p.age + 20);
            } else p.pos = next;
            class_3965 floor = c.field_1687.method_17742(new class_3959(next, next.method_1031(0, -1.2, 0), class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724));
            // A floor within 1.2 blocks below the new position fades the puff by its distance;
            // with no floor in range it stays at full strength.
            p.ground = floor.method_17783() == class_239.class_240.field_1333 ? 1 : AshfallMath.groundFade(next.method_1022(floor.method_17784()));
        }
        // Outside the biome the credits are zeroed, so re-entering does not cause a burst of
        // stored spawns.
        if (!active) { smokeCredit = ashCredit = 0; return; }
        // With particles on, 18 * 0.05 = 0.9 credits arrive per tick, capped at 4.
        ashCredit = Math.min(4, ashCredit + (s.flag("particles") ? 18 : 0) * 0.05);
        smokeCredit = Math.min(2, smokeCredit + (s.flag("clouds") ? s.number("cloudDensity") * 0.05 : 0));
        while (ashCredit >= 1) {
            ashCredit--;
            // Air particles may fill cap - cap / 3 places: with cap 128 that is 128 - 42 = 86,
            // leaving 42 for cloud wisps.
            if (ash < cap - cap / 3 && PARTICLES.size() < cap && spawn(c, false, radius)) ash++;
        }
        while (smokeCredit >= 1) {
            smokeCredit--;
            if (smoke < cap / 3 && PARTICLES.size() < cap && spawn(c, true, radius)) smoke++;
        }
    }

    /**
     * Makes one spawn attempt and returns whether a puff was added; a rejected spot is not
     * retried, so the credit spent on it is lost.
     */
    private static boolean spawn(class_310 c, boolean smoke, double radius) {
        class_243 camera = c.field_1773.method_19418().method_71156();
        // The square root spreads spawns evenly over the disc. Using radius - 3 keeps new puffs
        // inside the removal distance that tick checks.
        double angle = RANDOM.nextDouble() * Math.PI * 2, dist = Math.sqrt(RANDOM.nextDouble()) * (radius - 3);
        // Cloud wisps start within 3 blocks above or below the camera; air particles start between
        // 2 below and 8 above it.
        class_243 pos = camera.method_1031(Math.cos(angle) * dist, smoke ? RANDOM.nextDouble() * 6 - 3 : RANDOM.nextDouble() * 10 - 2, Math.sin(angle) * dist);
        class_2338 at = class_2338.method_49638(pos);
        // The spot must lie in a loaded chunk, be in a supported biome and pass the three block
        // checks on at.
        if (!c.field_1687.method_8393(at.method_10263() >> 4, at.method_10260() >> 4) || !peaks(c, at) || !c.field_1687.method_8311(at)
                || !c.field_1687.method_8320(at).method_26220(c.field_1687, at).method_1110() || !c.field_1687.method_8316(at).method_15769()) return false;
        Puff p = new Puff();
        p.previous = p.pos = pos;
        p.smoke = smoke;
        // phase is a random angle in radians; it sets the swirl, the quad rotation and the texture
        // column.
        p.phase = RANDOM.nextDouble() * 6.283;
        p.size = smoke ? 1.4 + RANDOM.nextDouble() * 1.2 : 0.7 + RANDOM.nextDouble() * 0.6;
        p.life = smoke ? 150 + RANDOM.nextInt(60) : 200 + RANDOM.nextInt(100);
        PARTICLES.add(p);
        return true;
    }

    private static void vertex(class_243 point, float u, float v, int rgb, double alpha) {
        // Each vertex is 24 bytes: three position floats, two texture floats, then red, green,
        // blue and an alpha byte clamped to 0..1 and scaled by 255.
        VERTICES.putFloat((float) point.field_1352).putFloat((float) point.field_1351).putFloat((float) point.field_1350).putFloat(u).putFloat(v)
                .put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb).put((byte) (Math.clamp(alpha, 0, 1) * 255.0));
    }

    private static void render(class_4587 matrices) {
        class_310 c = class_310.method_1551();
        // Drawing needs the module on, no shader pack, the same world as the last tick, no earlier
        // failure, at least one puff, a true CameraEnvironment.surface(), and the depth target
        // that is later bound as SceneDepth.
        if (!enabled() || shaderPack() || world != c.field_1687 || c.field_1687 == null || failed || PARTICLES.isEmpty() || !CameraEnvironment.surface()
                || c.method_1522().method_71640() == null) return;

        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("mountainwinds");
        class_243 camera = c.field_1773.method_19418().method_71156();
        // delta is the fraction of the current tick, used to interpolate positions, ages and the
        // clock.
        float delta = c.method_61966().method_60637(false);
        Quaternionf q = c.field_1773.method_19418().method_23767();
        // The camera's rotation gives its screen right and up directions, so each quad faces the
        // viewer.
        Vector3f rightVec = new Vector3f(1, 0, 0).rotate(q), upVec = new Vector3f(0, 1, 0).rotate(q);
        class_243 right = new class_243(rightVec.x, rightVec.y, rightVec.z), up = new class_243(upVec.x, upVec.y, upVec.z);
        // Draw back to front for correct translucent blending.
        PARTICLES.sort(Comparator.comparingDouble(p -> -p.pos.method_1025(camera)));
        VERTICES.clear();
        int tint = 0xCDD7E0;
        for (Puff p : PARTICLES) {
            // Alpha multiplies the age fade, the distance fade against the configured distance,
            // the biome blend and the floor fade; near-zero quads are skipped and write no
            // vertices.
            double age = p.age + delta, t = age / p.life, alpha = LavafallMistMath.fade(age, p.life) * JungleMistMath.fade(p.pos.method_1022(camera), s.number("distance")) * blend * p.ground;
            if (alpha < 0.002) continue;
            class_243 pos = p.previous.method_35590(p.pos, delta).method_1020(camera);
            // Cloud wisps grow by 40% over their life (t runs from 0 to 1); air particles are
            // drawn at 0.018 of their size.
            double size = p.smoke ? p.size * (1 + t * 0.4) : p.size * 0.018;
            alpha *= p.smoke ? 0.07 : 0.22;
            double angle = p.phase + Math.sin(p.phase + age * 0.03) * 0.5, cos = Math.cos(angle), sin = Math.sin(angle);
            // r and u are the screen axes rotated by angle and scaled; a wisp's u is 0.65 as long,
            // making it wider than tall.
            class_243 r = right.method_1021(cos).method_1019(up.method_1021(sin)).method_1021(size),
                    u = up.method_1021(cos).method_1020(right.method_1021(sin)).method_1021(p.smoke ? size * 0.65 : size);
            int seed = (int)(p.phase * 8);
            // seed runs from 0 to 50 because phase is below 6.283; u spans base to base + 1, and
            // air particles are shifted 4 past the wisp column of the same seed.
            float base = seed * 8 + (p.smoke ? 0 : 4);
            class_243 a = pos.method_1020(r).method_1020(u), b = pos.method_1019(r).method_1020(u), d = pos.method_1020(r).method_1019(u), e = pos.method_1019(r).method_1019(u);
            // Two triangles, a-b-e and a-e-d, cover the quad.
            vertex(a, base, 1, tint, alpha); vertex(b, base + 1, 1, tint, alpha); vertex(e, base + 1, 0, tint, alpha);
            vertex(a, base, 1, tint, alpha); vertex(e, base + 1, 0, tint, alpha); vertex(d, base, 0, tint, alpha);
        }
        // Each puff adds 6 vertices of 24 bytes, so 10 drawn puffs give 1440 bytes and count 60.
        int count = VERTICES.position() / 24;
        if (count == 0) return;
        VERTICES.flip();
        try {
            // The GPU buffer is made on first use with the full VERTICES capacity and is closed
            // again in clear.
            if (vertices == null) vertices = new class_11285(() -> "MountainWinds mist", 42, VERTICES.capacity());
            GpuBuffer buffer = vertices.method_71119();
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            // Passes the clock, advanced by delta at the 0.05-per-tick rate, to the shader through
            // m00.
            OPTIONS.identity().m00((float) (clock + delta * 0.05)).m01(0);
            GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(RenderSystem.getModelViewMatrix()).mul(matrices.method_23760().method_23761()), WHITE, ZERO, OPTIONS);
            try (RenderPass pass = encoder.createRenderPass(() -> "MountainWinds cloud wisps and air particles", c.method_1522().method_71639(), OptionalInt.empty())) {
                pass.setPipeline(PIPELINE);
                RenderSystem.bindDefaultUniforms(pass);
                pass.setUniform("DynamicTransforms", transform);
                // PIPELINE has no depth test; the scene depth reaches the shader only as this
                // sampler.
                pass.bindTexture("SceneDepth", c.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
                pass.setVertexBuffer(0, buffer);
                pass.draw(0, count);
            }
            vertices.method_71121();
        } catch (RuntimeException exception) {
            // After a failure nothing is drawn again until clear resets failed, such as on a world
            // change.
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("MountainWinds rendering unavailable", exception);
        }
    }
}
