/*
 * Simulates and draws falling ash and drifting smoke puffs around the camera while the player is
 * in the biome accepted by AshfallMath.supported. tick runs once per client tick: it moves each
 * puff with wind and sway, drops puffs that age out, stray too far, hit blocks or enter unloaded
 * chunks, and spawns new ones from fractional credits. render runs at the end of the main world
 * pass: it sorts puffs far to near, writes rotating camera-relative quads into one direct byte
 * buffer, uploads it and draws with a translucent pipeline that also samples scene depth. Both
 * share the static particle list, the biome blend, the clock and the last world seen, and clear
 * resets all of them.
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
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

public final class Ashfall {
    /**
     * One particle. pos and previous are its positions after and before the last tick, used for
     * interpolation. age and life are in ticks, phase drives sway and rotation, and ground is a
     * 0..1 fade near surfaces below.
     */
    private static class Puff {
        class_243 pos, previous;
        double size, life, phase, ground = 1.0;
        int age;
        boolean smoke;
    }

    private static final List<Puff> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * Each vertex takes 24 bytes (three position floats, two uv floats and four colour bytes), and
     * each puff takes six vertices. So 768 * 36 bytes hold exactly 192 puffs, which matches the
     * spawn caps of 160 ash plus 32 smoke.
     */
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(768 * 36).order(ByteOrder.nativeOrder());
    /**
     * GPU buffer wrapper, created on the first draw and closed by clear.
     */
    private static class_11285 vertices;
    /**
     * Last client world seen by tick, compared by identity to detect a world change.
     */
    private static Object world;
    private static int ticks;
    /**
     * blend is the 0..1 biome fade and clock is the animation time. The two credits carry
     * fractional spawns over from one tick to the next.
     */
    private static double blend, clock, ashCredit, smokeCredit;
    /**
     * Set when a draw throws. render stays off until clear resets it.
     */
    private static boolean failed;
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector4f WHITE = new Vector4f(1, 1, 1, 1);
    private static final Vector3f ZERO = new Vector3f();
    /**
     * Uses translucent blending with depth test, depth write and culling all off. The scene depth
     * texture is bound as the SceneDepth sampler instead.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbysample", "pipeline/ashfall"))
            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/ashfall"))
            .withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031)
            .withUniform("Fog", class_10789.field_60031)
            .withSampler("SceneDepth")
            .withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27379)
            .withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
            .withDepthWrite(false).withCull(false).build();

    public static void init() {
        ClientTickEvents.END_CLIENT_TICK.register(Ashfall::tick);
        WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> clear());
    }

    private static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("ashfall").enabled; }

    /**
     * Resetting failed here lets a new world, or re-enabling the module, retry rendering after an
     * earlier error.
     */
    private static void clear() {
        PARTICLES.clear(); blend = clock = smokeCredit = ashCredit = 0; failed = false;
        if (vertices != null) { vertices.close(); vertices = null; }
    }

    /**
     * Reads the biome key at pos. A biome without a key becomes the empty string and counts as
     * unsupported.
     */
    private static boolean basalt(class_310 client, class_2338 pos) {
        return AshfallMath.supported(client.field_1687.method_23753(pos).method_40230()
                .map(key -> key.method_29177().toString()).orElse(""));
    }

    private static boolean shaderPack() {
        return ShaderPackSupport.active();
    }

    private static void tick(class_310 client) {
        // A world switch, or the module being disabled, drops all puffs and GPU state. world is
        // recorded so that a switch is detected only once.
        if (world != client.field_1687 || !enabled()) { world = client.field_1687; clear(); }
        if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493())
            return;
        // While a shader pack is active, the effect is cleared on every tick.
        if (shaderPack()) { clear(); return; }

        ticks++;
        // Adds 0.05 per tick, so clock rises by 1.0 every 20 ticks.
        clock += 0.05;
        class_243 camera = client.field_1773.method_19418().method_71156();
        boolean active = basalt(client, client.field_1724.method_24515());
        blend = JungleMistMath.approach(blend, active);
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("ashfall");
        // distance serves as both the spawn radius and the removal radius.
        double distance = s.number("distance");
        AtmosphericWind.Flow wind = AtmosphericWind.sample(clock);
        int heavyCount = 0, softCount = 0;

        for (var iterator = PARTICLES.iterator(); iterator.hasNext();) {
            Puff puff = iterator.next();
            puff.previous = puff.pos;
            puff.age++;
            // Comparing squared distances avoids a square root. Turning smoke off also removes
            // smoke puffs that already exist.
            if (puff.age >= puff.life || puff.pos.method_1025(camera) > distance * distance
                    || puff.smoke && !s.flag("smoke")) { iterator.remove(); continue; }
            if (puff.smoke) softCount++; else heavyCount++;
            double lift = Math.sin(puff.phase + ticks * 0.05) * 0.08;
            double smokeLift = 0.006;
            // Horizontal motion per tick is (wind * wind setting + sway) * 0.05. Smoke rises
            // 0.006, while ash falls 0.025 * speed * (0.7 + 0.3 sin phase), which is between 0.01
            // and 0.025 blocks at speed 1.
            class_243 next = puff.pos.method_1031((wind.x() * s.number("wind") + lift) * 0.05,
                    puff.smoke ? smokeLift : -0.025 * s.number("speed")
                            * (0.7 + 0.3 * Math.sin(puff.phase)),
                    (wind.z() * s.number("wind")
                            + Math.cos(puff.phase + ticks * 0.04) * 0.06) * 0.05);
            class_2338 cell = class_2338.method_49638(next);
            // Shifting block coordinates right by 4 gives chunk coordinates. Puffs that enter an
            // unloaded chunk are dropped.
            if (!client.field_1687.method_8393(cell.method_10263() >> 4, cell.method_10260() >> 4)) {
                iterator.remove(); continue; }
            // Casts a ray from the old position to the new one. A puff whose step hits anything is
            // removed rather than passing through blocks.
            class_3965 movement = client.field_1687.method_17742(new class_3959(puff.pos, next,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1347, client.field_1724));
            if (movement.method_17783() != class_239.class_240.field_1333) { iterator.remove(); continue; }
            puff.pos = next;
            // Fade particles that come close to a surface below them.
            class_3965 ground = client.field_1687.method_17742(new class_3959(next,
                    next.method_1031(0, -1.2, 0), class_3959.class_3960.field_17558,
                    class_3959.class_242.field_1347, client.field_1724));
            // If nothing is hit within 1.2 blocks, the puff keeps full alpha. Otherwise the
            // clearance sets the fade; for example, 0.6 blocks gives groundFade 0.5.
            puff.ground = ground.method_17783() == class_239.class_240.field_1333
                    ? 1 : AshfallMath.groundFade(next.method_1022(ground.method_17784()));
        }
        // Outside the biome nothing spawns and both credits reset, but existing puffs keep moving
        // until they are removed.
        if (!active) { smokeCredit = ashCredit = 0; return; }
        // Adds density * 0.05 each tick, capped at 4, so at most four ash attempts run per tick.
        // For example, density 10 gives one attempt every other tick. Failed attempts still use up
        // their credit.
        ashCredit = Math.min(4.0, ashCredit + s.number("density") * 0.05);
        smokeCredit = Math.min(2.0, smokeCredit
                + (s.flag("smoke") ? s.number("smokeDensity") * 0.05 : 0.0));
        while (ashCredit >= 1) {
            ashCredit--;
            // The caps of 160 ash and 32 smoke keep all puffs within the 192 quads that VERTICES
            // holds.
            if (heavyCount < 160 && spawn(client, false, distance)) heavyCount++;
        }
        while (smokeCredit >= 1) {
            smokeCredit--;
            if (softCount < 32 && spawn(client, true, distance)) softCount++;
        }
    }

    /**
     * Picks a random point around the camera and adds a puff there if the point is usable,
     * returning whether it did. Taking the square root of a uniform number spreads points evenly
     * over a disk of radius - 3. Ash starts between 2 below and 8 above the camera, smoke between
     * 3 below and 3 above.
     */
    private static boolean spawn(class_310 client, boolean smoke, double radius) {
        class_243 camera = client.field_1773.method_19418().method_71156();
        double angle = RANDOM.nextDouble() * Math.PI * 2, dist = Math.sqrt(RANDOM.nextDouble()) * (radius - 3);
        class_243 pos = camera.method_1031(Math.cos(angle) * dist,
                smoke ? RANDOM.nextDouble() * 6.0 - 3.0 : RANDOM.nextDouble() * 10.0 - 2.0,
                Math.sin(angle) * dist);
        class_2338 cell = class_2338.method_49638(pos);
        // Rejects points in unloaded chunks, outside the biome, inside a block with a collision
        // shape, or inside a fluid.
        if (!client.field_1687.method_8393(cell.method_10263() >> 4, cell.method_10260() >> 4)
                || !basalt(client, cell)
                || !client.field_1687.method_8320(cell).method_26220(client.field_1687, cell).method_1110()
                || !client.field_1687.method_8316(cell).method_15769()) return false;
        Puff puff = new Puff();
        puff.previous = puff.pos = pos;
        puff.smoke = smoke;
        puff.phase = RANDOM.nextDouble() * 6.283;
        // Smoke puffs are larger (1.4..2.6) and shorter-lived (150..209 ticks) than ash (0.7..1.3
        // and 200..299 ticks).
        puff.size = smoke ? 1.4 + RANDOM.nextDouble() * 1.2 : 0.7 + RANDOM.nextDouble() * 0.6;
        puff.life = smoke ? 150 + RANDOM.nextInt(60) : 200 + RANDOM.nextInt(100);
        PARTICLES.add(puff);
        return true;
    }

    /**
     * Appends one 24-byte vertex: position, u, v, then the three low bytes of color from high to
     * low, then alpha clamped to 0..1 and scaled to 0..255.
     */
    private static void vertex(class_243 point, float u, float v, int color, double alpha) {
        VERTICES.putFloat((float) point.field_1352).putFloat((float) point.field_1351).putFloat((float) point.field_1350)
                .putFloat(u).putFloat(v)
                .put((byte) (color >> 16)).put((byte) (color >> 8)).put((byte) color)
                .put((byte) (Math.clamp(alpha, 0.0, 1.0) * 255));
    }

    private static void render(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        // Skips drawing when the module is disabled, a shader pack is active, tick has not yet
        // seen this world, an earlier draw failed, there are no puffs, the camera is not at the
        // surface, or the texture bound as SceneDepth is missing.
        if (!enabled() || shaderPack() || world != client.field_1687 || client.field_1687 == null || failed || PARTICLES.isEmpty()
                || !CameraEnvironment.surface() || client.method_1522().method_71640() == null) return;
        VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("ashfall");
        class_243 camera = client.field_1773.method_19418().method_71156();
        // delta is the partial tick, used to interpolate position, age and clock between ticks.
        float delta = client.method_61966().method_60637(false);
        var rotation = client.field_1773.method_19418().method_23767();
        // The camera's right and up vectors make each quad face the camera.
        Vector3f rightVector = new Vector3f(1, 0, 0).rotate(rotation);
        Vector3f upVector = new Vector3f(0, 1, 0).rotate(rotation);
        class_243 right = new class_243(rightVector.x, rightVector.y, rightVector.z);
        class_243 up = new class_243(upVector.x, upVector.y, upVector.z);
        // Sorting far to near lets translucent quads blend over the ones behind them. This
        // reorders the shared list in place.
        PARTICLES.sort(Comparator.comparingDouble(puff -> -puff.pos.method_1025(camera)));
        VERTICES.clear();
        int configured = s.color("color");
        for (Puff puff : PARTICLES) {
            double age = puff.age + delta, t = age / puff.life;
            // Alpha is the product of the lifetime fade, the distance fade, the biome blend and
            // the ground fade. Nearly invisible puffs are skipped.
            double alpha = LavafallMistMath.fade(age, puff.life) * JungleMistMath.fade(puff.pos.method_1022(camera),
                    s.number("distance")) * blend * puff.ground;
            if (alpha < 0.002) continue;
            // Computes the interpolated centre relative to the camera, so the vertex floats stay
            // small.
            class_243 center = puff.previous.method_35590(puff.pos, delta).method_1020(camera);
            // Smoke grows by up to 40% over its life, while ash uses the size setting.
            double size = puff.smoke ? puff.size * (1.0 + t * 0.4) : puff.size * s.number("size");
            int color = puff.smoke ? 0x353332 : configured;
            alpha *= puff.smoke ? 0.08 : 0.65;
            // The quad's axes are the camera right and up vectors turned by this angle, which
            // wobbles up to 0.5 radians around phase. The vertical half-height is 0.65 of size for
            // smoke and 0.55 for ash.
            double turn = puff.phase + Math.sin(puff.phase + age * 0.03) * 0.5;
            double turnCos = Math.cos(turn), turnSin = Math.sin(turn);
            class_243 horizontal = right.method_1021(turnCos)
                    .method_1019(up.method_1021(turnSin)).method_1021(size);
            class_243 vertical = up.method_1021(turnCos).method_1020(right.method_1021(turnSin))
                    .method_1021(puff.smoke ? size * 0.65 : size * 0.55);
            // u carries a per-puff integer offset plus 0 or 1 across the quad. For example, an ash
            // puff with phase 1.0 has variant 8 and base 68, so its u spans 68..69.
            int variant = (int) (puff.phase * 8);
            float base = variant * 8 + (puff.smoke ? 0 : 4);
            class_243 leftTop = center.method_1020(horizontal).method_1020(vertical);
            class_243 rightTop = center.method_1019(horizontal).method_1020(vertical);
            class_243 leftBottom = center.method_1020(horizontal).method_1019(vertical);
            class_243 rightBottom = center.method_1019(horizontal).method_1019(vertical);
            // Two triangles cover the quad: leftTop-rightTop-rightBottom and
            // leftTop-rightBottom-leftBottom. Culling is off, so their winding doesn't matter.
            vertex(leftTop, base, 1, color, alpha);
            vertex(rightTop, base + 1, 1, color, alpha);
            vertex(rightBottom, base + 1, 0, color, alpha);
            vertex(leftTop, base, 1, color, alpha);
            vertex(rightBottom, base + 1, 0, color, alpha);
            vertex(leftBottom, base, 0, color, alpha);
        }
        // Each vertex is 24 bytes, so dividing the written bytes by 24 gives the vertex count.
        int count = VERTICES.position() / 24;
        if (count == 0) return;
        // flip makes the written bytes the readable range for the upload.
        VERTICES.flip();

        try {
            if (vertices == null)
                vertices = new class_11285(() -> "Ashfall mist", 42, VERTICES.capacity());
            GpuBuffer buffer = vertices.method_71119();
            CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
            encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            // The shader receives the interpolated clock in the m00 entry of OPTIONS.
            OPTIONS.identity().m00((float) (clock + delta * 0.05)).m01(0);
            // The transform is the model-view matrix multiplied by the pose from the render event.
            GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(
                    RenderSystem.getModelViewMatrix()).mul(matrices.method_23760().method_23761()),
                    WHITE, ZERO, OPTIONS);
            try (RenderPass pass = encoder.createRenderPass(() -> "Ashfall ash and smoke",
                    client.method_1522().method_71639(), OptionalInt.empty())) {
                pass.setPipeline(PIPELINE);
                RenderSystem.bindDefaultUniforms(pass);
                pass.setUniform("DynamicTransforms", transform);
                // Scene depth is sampled with nearest filtering.
                pass.bindTexture("SceneDepth", client.method_1522().method_71640(),
                        RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
                pass.setVertexBuffer(0, buffer); pass.draw(0, count);
            }
            vertices.method_71121();
        } catch (RuntimeException error) {
            failed = true;
            LoggerFactory.getLogger("VisualClient").warn("Ashfall rendering unavailable", error);
        }
    }

    private Ashfall() {}
}
