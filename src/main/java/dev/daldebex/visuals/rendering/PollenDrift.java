/*
 * Spawns, moves and draws drifting pollen puffs around the camera while the player stands in a
 * biome that PollenDriftMath.supported accepts. On each client tick, tick() advances every puff
 * with wind and a sine wobble, removes puffs that are old, far away or blocked, and spends an
 * accumulated spawn credit on spawn(), which places new puffs above vegetation. After the main
 * world pass, render() reads the shared PARTICLES list, interpolates each puff between previous
 * and pos, and writes camera-facing quads into VERTICES for a single GPU draw. clear() resets all
 * shared state and releases the GPU buffer; it runs on a world change, while the effect is
 * disabled, while a shader pack is active and when the client stops.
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
import java.util.List;
import java.util.OptionalInt;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_11285;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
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

public final class PollenDrift {
    /**
     * Shared by tick and render; spawning only adds while the list holds fewer than 128 puffs, so
     * it never exceeds 128 entries.
     */
    private static final List<Puff> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * Room for 768 vertices of 24 bytes each, which is 128 puffs times 6 vertices per quad.
     */
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(768 * 24).order(ByteOrder.nativeOrder());
    /**
     * Reused every frame as the last argument of the dynamic uniform write; render sets m00 to the
     * animation clock and m01 to the glow flag.
     */
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector4f WHITE = new Vector4f(1, 1, 1, 1);
    private static final Vector3f ZERO = new Vector3f();
    /**
     * Nothing tests or writes depth, so correct overlap depends on render's back-to-front sort;
     * the scene depth texture is bound under SceneDepth instead.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/pollendrift"))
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
            .withCull(false).build();

    /**
     * pos and previous are the positions after and before the latest tick, life is the age in
     * ticks at which the puff is dropped, visibility eases toward sunlight and white is the weight
     * passed to tint().
     */
    private static class Puff { class_243 pos, previous; double size, life, phase, visibility = 1.0, white; int age; }
    /**
     * world is compared by identity to detect a world change, blend fades the whole effect in and
     * out, clock grows by .05 per tick and credit holds the fractional spawn budget.
     */
    private static class_11285 vertices; private static Object world; private static int ticks; private static double blend, clock, credit;
    /**
     * Set when rendering throws, so render stops trying until clear() resets it.
     */
    private static boolean failed;

    /**
     * Registers tick on the end of each client tick, render at the end of the main world pass, and
     * clear on client shutdown.
     */
    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(PollenDrift::tick);
        WorldRenderEvents.END_MAIN.register(c -> render(c.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(c -> clear());
    }

    private static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("pollendrift").enabled; }
    /**
     * Closing and nulling the GPU buffer makes render() create a fresh one on its next draw.
     */
    private static void clear() { PARTICLES.clear(); blend = clock = credit = 0; failed = false; if (vertices != null) { vertices.close(); vertices = null; } }
    private static boolean meadow(class_310 client, class_2338 pos) {
        // A missing biome key maps to the empty string, which supported() rejects.
        return PollenDriftMath.supported(client.field_1687.method_23753(pos).method_40230().map(key -> key.method_29177().toString()).orElse(""));
    }

    private static boolean shaderPack() {
        return ShaderPackSupport.active();
    }

    private static void tick(class_310 client) {
        // Clears on any world change and on every tick while disabled, then remembers the current
        // world so that render can compare against it.
        if (world != client.field_1687 || !enabled()) { world = client.field_1687; clear(); }
        if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493()) return;
        // Under a shader pack no puffs are kept, so none build up while it is active.
        if (shaderPack()) { clear(); return; }
        ticks++; clock += .05; class_243 camera = client.field_1773.method_19418().method_71156();
        // The biome at field_1724's block position, not at the camera, decides whether puffs
        // spawn, and blend moves toward that state gradually rather than at once.
        boolean active = meadow(client, client.field_1724.method_24515()); blend = JungleMistMath.approach(blend, active);
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("pollendrift");
        // The distance setting serves as the radius both for removing puffs and for placing new
        // ones; wind is sampled once and shared by all puffs this tick.
        double radius = module.number("distance"); AtmosphericWind.Flow wind = AtmosphericWind.sample(clock); var it = PARTICLES.iterator();
        while (it.hasNext()) { Puff p = it.next(); p.previous = p.pos; p.age++;
            // previous is saved before the move so render can interpolate; the distance check uses
            // squares, so a radius of 24 removes puffs whose squared distance exceeds 576.
            if (p.age >= p.life || p.pos.method_1025(camera) > radius * radius) { it.remove(); continue; }
            double speed = module.number("speed"), influence = module.number("wind"), phase = p.phase + clock * .5;
            // The horizontal step is wind times influence times .35 plus a .05 sine wobble, all
            // scaled by .05 times speed; with wind x 1, influence 1, speed 1 and zero wobble, that
            // is .0175 blocks per tick, while vertical motion is only a small sine bob.
            class_243 next = p.pos.method_1031((wind.x() * influence * .35 + Math.sin(phase) * .05) * .05 * speed, Math.sin(phase * .8) * .002 * speed, (wind.z() * influence * .35 + Math.cos(phase * .7) * .05) * .05 * speed);
            class_2338 at = class_2338.method_49638(next);
            // Shifting right by 4 turns block coordinates into chunk coordinates, and a puff whose
            // next block lies in an unloaded chunk is removed.
            if (!client.field_1687.method_8393(at.method_10263() >> 4, at.method_10260() >> 4)) { it.remove(); continue; }
            // Queries the world along the segment from the current position to the next one; any
            // result type other than field_1333 counts as blocked.
            class_3965 hit = client.field_1687.method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, client.field_1724));
            // A blocked puff stops and fades out shortly after
            if (hit.method_17783() == class_239.class_240.field_1333) p.pos = next; else p.life = Math.min(p.life, p.age + 15);
            // With the sun flag off the light is 1; otherwise it comes from the sky level at the
            // new block, the world time and method_8430.
            double light = module.flag("sun") ? PollenDriftMath.sunlight(client.field_1687.method_8314(class_1944.field_9284, at), client.field_1687.method_8532(), client.field_1687.method_8430(1f)) : 1;
            // Closes 6% of the gap each tick, so moving into shade dims a puff over many ticks
            // instead of at once.
            p.visibility += (light - p.visibility) * .06;
        }
        // Outside a supported biome, existing puffs keep moving and fading, but no spawn budget is
        // kept.
        if (!active) { credit = 0; return; }
        // Spawn credit accumulates per tick; each whole unit spawns one puff
        credit = Math.min(2, credit + module.number("density") * .05);
        // With credit capped at 2, at most two spawns happen per tick; density 4 adds .2 per tick,
        // which gives one puff every five ticks, and a full list still uses up the credit.
        while (credit >= 1) { credit--; if (PARTICLES.size() < 128) spawn(client, radius); }
    }

    private static boolean vegetation(class_2680 state) {
        // A block anchors a spawn if it carries the field_20339 tag or is one of four listed
        // blocks.
        return state.method_26164(class_3481.field_20339)
                || state.method_27852(class_2246.field_10479)
                || state.method_27852(class_2246.field_10214)
                || state.method_27852(class_2246.field_10112)
                || state.method_27852(class_2246.field_10313);
    }

    private static void spawn(class_310 client, double radius) {
        class_243 camera = client.field_1773.method_19418().method_71156();
        // Tries up to four spots: the first two lie within min(8, radius - 2) so puffs appear near
        // the camera, and the last two may land anywhere within radius - 2.
        for (int attempt = 0; attempt < 4; attempt++) {
            // The square root of a uniform value spreads points evenly over the disc's area
            // instead of bunching them at the centre.
            double angle = RANDOM.nextDouble() * Math.PI * 2,
                    dist = Math.sqrt(RANDOM.nextDouble()) * (attempt < 2 ? Math.min(8, radius - 2) : radius - 2);
            // The search starts 5 blocks above the camera height and scans down from there.
            class_2338 start = class_2338.method_49637(camera.field_1352 + Math.cos(angle) * dist, camera.field_1351 + 5,
                    camera.field_1350 + Math.sin(angle) * dist);
            // A spot is skipped if its column lies in an unloaded chunk or outside a supported
            // biome.
            if (!client.field_1687.method_8393(start.method_10263() >> 4, start.method_10260() >> 4) || !meadow(client, start)) continue;
            // Covers 18 blocks, from 5 above to 12 below the camera height; each plant found is
            // tried in turn until one gives a usable spot.
            for (int y = 0; y < 18; y++) {
                class_2338 plant = start.method_10087(y);
                if (!vegetation(client.field_1687.method_8320(plant))) continue;
                // The puff starts .6 to 1.1 blocks above the plant position.
                class_243 pos = class_243.method_24953(plant).method_1031(0, .6 + RANDOM.nextDouble() * .5, 0);
                class_2338 at = class_2338.method_49638(pos);
                // The spot is rejected unless the block's shape there passes method_1110 and its
                // fluid state passes method_15769; on rejection the scan moves to lower blocks.
                if (!client.field_1687.method_8320(at).method_26220(client.field_1687, at).method_1110() || !client.field_1687.method_8316(at).method_15769()) continue;
                Puff p = new Puff(); p.previous = pos; p.pos = pos; p.phase = RANDOM.nextDouble() * 6.283;
                // Lifetime is 180 to 299 ticks and size ranges from .65 to 1.35.
                p.size = .65 + RANDOM.nextDouble() * .7; p.life = 180 + RANDOM.nextInt(120);
                // About 30% of puffs get .85 and end up nearly white; the rest get 0 to .2 and
                // keep most of the configured color.
                p.white = RANDOM.nextDouble() < .3 ? .85 : RANDOM.nextDouble() * .20;
                VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("pollendrift");
                // The starting visibility uses the same light formula as tick, so a new puff does
                // not first appear at full brightness and then fade.
                p.visibility = module.flag("sun") ? PollenDriftMath.sunlight(client.field_1687.method_8314(class_1944.field_9284, at),
                        client.field_1687.method_8532(), client.field_1687.method_8430(1f)) : 1;
                PARTICLES.add(p); return;
            }
        }
    }

    /**
     * Appends 24 bytes: floats x, y, z, u and v, then red, green and blue bytes, then alpha
     * clamped to 0..1 and scaled to 0..255.
     */
    private static void vertex(class_243 p, float u, float v, int rgb, double alpha) {
        VERTICES.putFloat((float) p.field_1352).putFloat((float) p.field_1351).putFloat((float) p.field_1350).putFloat(u)
                .putFloat(v).put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb)
                .put((byte) (Math.clamp(alpha, 0, 1) * 255));
    }

    private static void render(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        // Draws nothing while disabled or under a shader pack, after a failure, with no puffs,
        // when CameraEnvironment.surface() is false, in a world other than the one tick last saw,
        // or when the texture later bound as SceneDepth is absent.
        if (!enabled() || shaderPack() || world != client.field_1687 || client.field_1687 == null || failed || PARTICLES.isEmpty()
                || !CameraEnvironment.surface() || client.method_1522().method_71640() == null) return;
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("pollendrift");
        class_243 camera = client.field_1773.method_19418().method_71156();
        // The partial tick between game ticks, used to interpolate both position and animation.
        float delta = client.method_61966().method_60637(false);
        Quaternionf cameraRotation = client.field_1773.method_19418().method_23767();
        // Rotating the unit x and y axes by the camera rotation gives the camera's right and up
        // vectors, so every quad faces the camera.
        Vector3f rightAxis = new Vector3f(1, 0, 0).rotate(cameraRotation);
        Vector3f upAxis = new Vector3f(0, 1, 0).rotate(cameraRotation);
        class_243 right = new class_243(rightAxis.x, rightAxis.y, rightAxis.z);
        class_243 up = new class_243(upAxis.x, upAxis.y, upAxis.z);
        // Sorts the farthest puffs first so that nearer translucent quads blend over the ones
        // behind them.
        PARTICLES.sort(Comparator.comparingDouble(particle -> -particle.pos.method_1025(camera)));
        VERTICES.clear(); int tint = module.color("color");
        for (Puff p : PARTICLES) {
            double age = p.age + delta, t = age / p.life;
            // Alpha multiplies the age fade, a distance fade against the distance setting, the
            // global blend and the puff's sunlight visibility; puffs below .002 add no vertices.
            double alpha = LavafallMistMath.fade(age, p.life)
                    * JungleMistMath.fade(p.pos.method_1022(camera), module.number("distance")) * blend * p.visibility;
            if (alpha < .002) continue;
            // The centre is interpolated between ticks and made relative to the camera; width and
            // height are perpendicular half-extents in the camera plane, rotated by an angle that
            // wobbles slowly with age and scaled by size, the size setting and 2.5 when glow is
            // on.
            class_243 pos = p.previous.method_35590(p.pos, delta).method_1020(camera),
                    width = right.method_1021(Math.cos(p.phase + Math.sin(p.phase + age * .03) * .5))
                            .method_1019(up.method_1021(Math.sin(p.phase + Math.sin(p.phase + age * .03) * .5)))
                            .method_1021(p.size * module.number("size") * (module.flag("glow") ? 2.5 : 1)),
                    height = up.method_1021(Math.cos(p.phase + Math.sin(p.phase + age * .03) * .5))
                            .method_1020(right.method_1021(Math.sin(p.phase + Math.sin(p.phase + age * .03) * .5)))
                            .method_1021(p.size * module.number("size") * (module.flag("glow") ? 2.5 : 1));
            // u picks the sprite frame for this puff
            int color = PollenDriftMath.tint(tint, p.white); alpha *= .5; int frame = (int)(p.phase * 8); float u = frame * 8 + 4;
            // The corners are centre ± width ± height, so each quad spans twice the half-extents.
            class_243 leftBottom = pos.method_1020(width).method_1020(height), rightBottom = pos.method_1019(width).method_1020(height),
                    leftTop = pos.method_1020(width).method_1019(height), rightTop = pos.method_1019(width).method_1019(height);
            // Two triangles per puff, 6 vertices in all, share leftBottom and rightTop; u spans
            // one unit from the frame offset and v runs from 1 at the bottom to 0 at the top, so a
            // phase of 1.0 gives frame 8 and u from 68 to 69.
            vertex(leftBottom, u, 1, color, alpha); vertex(rightBottom, u + 1, 1, color, alpha); vertex(rightTop, u + 1, 0, color, alpha);
            vertex(leftBottom, u, 1, color, alpha); vertex(rightTop, u + 1, 0, color, alpha); vertex(leftTop, u, 0, color, alpha);
        }
        // Each vertex is 24 bytes; flip resets the read window to run from 0 to the end of what
        // was written, ready for upload.
        int count = VERTICES.position() / 24; if (count == 0) return; VERTICES.flip();
        // Any runtime error during upload or drawing sets failed, so the warning is logged once
        // and render then stays off until clear().
        try {
            // The GPU buffer is created lazily with the full CPU capacity and reused until clear
            // closes it.
            if (vertices == null) vertices = new class_11285(() -> "PollenDrift mist", 42, VERTICES.capacity());
            GpuBuffer buffer = vertices.method_71119(); CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            // Only the bytes written this frame are uploaded.
            encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            // Combines the model-view matrix with the event's pose; the clock advances by the
            // partial tick at .05 per tick, matching tick(), and glow is passed as 1 or 0.
            GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(
                    RenderSystem.getModelViewMatrix().mul(matrices.method_23760().method_23761(), new Matrix4f()), WHITE, ZERO,
                    OPTIONS.identity().m00((float)(clock + delta * .05)).m01(module.flag("glow") ? 1 : 0));
            // Try-with-resources closes the pass before method_71121 runs on the buffer.
            try (RenderPass pass = encoder.createRenderPass(() -> "PollenDrift pollen", client.method_1522().method_71639(), OptionalInt.empty())) {
                pass.setPipeline(PIPELINE); RenderSystem.bindDefaultUniforms(pass); pass.setUniform("DynamicTransforms", transform);
                pass.bindTexture("SceneDepth", client.method_1522().method_71640(),
                        RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
                pass.setVertexBuffer(0, buffer); pass.draw(0, count);
            }
            vertices.method_71121();
        } catch (RuntimeException ex) { failed = true; LoggerFactory.getLogger("VisualClient").warn("PollenDrift rendering unavailable", ex); }
    }

    private PollenDrift() {}
}
