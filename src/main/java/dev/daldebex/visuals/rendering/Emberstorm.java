/*
 * Simulates and draws drifting ember and haze puffs around the camera while the player stands in a
 * biome that EmberstormMath.supported accepts. init hooks client tick, world render and client
 * shutdown: tick advances the clock, eases blend toward the active state, moves and culls puffs,
 * and spawns new ones from accumulated credits. render sorts puffs far to near, writes two
 * triangles per puff into VERTICES and draws them in one pass. All state is static and shared by
 * both paths, and clear resets it on world change, disable, active shader pack or shutdown.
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

public final class Emberstorm {
    private static final List<Puff> PARTICLES = new ArrayList<>();
    private static final Random RANDOM = new Random();
    /**
     * 256 * 6 * 18 = 27648 bytes, which holds 1152 vertices of 24 bytes each, i.e. 192 quads, the
     * same as the largest cap.
     */
    private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(256 * 6 * 18).order(ByteOrder.nativeOrder());
    /**
     * Created lazily by render on first draw and closed and nulled by clear.
     */
    private static class_11285 vertices;
    /**
     * Last world seen by tick; render compares against it so it never draws puffs from a previous
     * world.
     */
    private static Object world;
    private static int ticks;
    /**
     * blend is a 0..1 fade toward the active biome state, clock grows by .05 per tick, and the two
     * credits accumulate fractional spawns between ticks.
     */
    private static double blend, clock, ashCredit, smokeCredit;
    /**
     * Set when rendering throws; rendering stays off until clear resets it.
     */
    private static boolean failed;
    private static final Matrix4f OPTIONS = new Matrix4f();
    private static final Vector4f WHITE = new Vector4f(1, 1, 1, 1);
    private static final Vector3f ZERO = new Vector3f();
    /**
     * Depth testing, depth writes and culling are off, so quads show from both sides and the scene
     * depth texture reaches the shader as the SceneDepth sampler instead.
     */
    private static final RenderPipeline PIPELINE = RenderPipeline.builder()
        .withLocation(class_2960.method_60655("visualmod", "pipeline/emberstorm"))
        .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist")).withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
        .withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031).withUniform("Fog", class_10789.field_60031)
        .withSampler("SceneDepth").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27379).withBlend(BlendFunction.TRANSLUCENT)
        .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false).build();
    /**
     * previous and pos let render interpolate between ticks, life and age count ticks, and ground
     * stays 1 unless a surface lies within 1.2 blocks below.
     */
    private static class Puff { class_243 pos, previous; double size, life, phase, ground = 1; int age; boolean smoke; }
    public static void init() { ClientTickEvents.END_CLIENT_TICK.register(Emberstorm::tick); WorldRenderEvents.END_MAIN.register(context -> render(context.matrices())); ClientLifecycleEvents.CLIENT_STOPPING.register(event -> clear()); }
    private static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("emberstorm").enabled; }
    private static void clear() { PARTICLES.clear(); blend = clock = smokeCredit = ashCredit = 0; failed = false; if (vertices != null) { vertices.close(); vertices = null; } }
    /**
     * Looks up the biome key at pos as a string; an absent key becomes an empty string.
     */
    private static boolean wastes(class_310 client, class_2338 pos) { return EmberstormMath.supported(client.field_1687.method_23753(pos).method_40230().map(biome -> biome.method_29177().toString()).orElse("")); }
    private static boolean shaderPack() { return ShaderPackSupport.active(); }

    private static void tick(class_310 client) {
        // A world change or disabling wipes all puffs before the early return, and nothing
        // advances while method_1493 reports true.
        if (world != client.field_1687 || !enabled()) { world = client.field_1687; clear(); } if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493()) return;
        if (shaderPack()) { clear(); return; }
        // active is judged at the player's block, while distances and culling use the camera
        // position.
        ticks++; clock += .05; class_243 camera = client.field_1773.method_19418().method_71156(); boolean active = wastes(client, client.field_1724.method_24515()); blend = JungleMistMath.approach(blend, active);
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("emberstorm"); double radius = 28, force = module.number("wind"), speed = module.number("speed"); int cap = EmberstormMath.cap(module.text("quality")), ash = 0, smoke = 0;
        // Trims oldest puffs first when the cap drops, e.g. switching quality from High to Low
        // (192 to 64) removes the 128 oldest.
        double gust = EmberstormMath.gust(clock, module.number("gust")); while (PARTICLES.size() > cap) PARTICLES.removeFirst(); AtmosphericWind.Flow wind = AtmosphericWind.sample(clock);
        // previous is set before moving so render can interpolate; puffs die when aged out,
        // farther than 28 blocks (squared distance against 784) or when haze is turned off for
        // smoke.
        for (var it = PARTICLES.iterator(); it.hasNext(); ) { Puff p = it.next(); p.previous = p.pos; p.age++; if (p.age >= p.life || p.pos.method_1025(camera) > radius * radius || p.smoke && !module.flag("haze")) { it.remove(); continue; } if (p.smoke) smoke++; else ash++;
            // Per-tick step is wind scaled by along plus sine wobble, with a .08 upward bias, all
            // times .05 * speed; with force 1 and gust 0, along is .45.
            double a = p.phase + clock * .7, along = force * (.45 + gust * 1.8); class_243 next = p.pos.method_1031((wind.x() * along + Math.sin(a) * along * .45) * .05 * speed, (.08 + Math.sin(a * .83) * along * .3) * .05 * speed, (wind.z() * along + Math.cos(a * .71) * along * .45) * .05 * speed);
            // Drops puffs whose destination chunk (block coordinates shifted right by 4) is not
            // loaded.
            class_2338 cell = class_2338.method_49638(next); if (!client.field_1687.method_8393(cell.method_10263() >> 4, cell.method_10260() >> 4)) { it.remove(); continue; }
            // A ray from the old to the new position removes the puff on any result other than
            // field_1333, so puffs never pass through blocks.
            class_3965 hit = client.field_1687.method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1347, client.field_1724)); if (hit.method_17783() != class_239.class_240.field_1333) { it.remove(); continue; }
            // A 1.2-block downward ray sets ground from the distance to the hit point, or 1 when
            // nothing is hit.
            p.pos = next; hit = client.field_1687.method_17742(new class_3959(next, next.method_1031(0, -1.2, 0), class_3959.class_3960.field_17558, class_3959.class_242.field_1347, client.field_1724)); p.ground = hit.method_17783() == class_239.class_240.field_1333 ? 1 : AshfallMath.groundFade(next.method_1022(hit.method_17784()));
        }
        // Outside the biome no new puffs spawn and credits reset, while existing ones keep moving
        // and fade out through blend.
        if (!active) { ashCredit = smokeCredit = 0; return; }
        // Ash credit grows by density * .05 per tick, capped at 4; haze adds .1 per tick (one
        // smoke puff every 10 ticks), capped at 2.
        ashCredit = Math.min(4, ashCredit + module.number("density") * .05); smokeCredit = Math.min(2, smokeCredit + (module.flag("haze") ? .1 : 0));
        // Ash may use cap - cap/6 slots and smoke cap/6, e.g. 107 and 21 at cap 128; a failed
        // spawn still consumes its credit.
        while (ashCredit >= 1) { ashCredit--; if (EmberstormMath.room(PARTICLES.size(), ash, cap, cap - cap / 6) && spawn(client, false, radius)) ash++; }
        while (smokeCredit >= 1) { smokeCredit--; if (EmberstormMath.room(PARTICLES.size(), smoke, cap, cap / 6) && spawn(client, true, radius)) smoke++; }
    }

    private static boolean spawn(class_310 client, boolean smoke, double radius) {
        // Taking the square root of the random value spreads spawns evenly over the disc area, out
        // to 25 blocks.
        class_243 camera = client.field_1773.method_19418().method_71156(); double angle = RANDOM.nextDouble() * Math.PI * 2, distance = Math.sqrt(RANDOM.nextDouble()) * (radius - 3);
        // Vertical offsets are -3..3 for smoke and -2..8 for ash, relative to the camera.
        class_243 pos = camera.method_1031(Math.cos(angle) * distance, smoke ? RANDOM.nextDouble() * 6 - 3 : RANDOM.nextDouble() * 10 - 2, Math.sin(angle) * distance);
        // Rejects spawns in unloaded chunks, outside the biome, or where the block shape check
        // method_1110 or the fluid check method_15769 fails.
        class_2338 cell = class_2338.method_49638(pos); if (!client.field_1687.method_8393(cell.method_10263() >> 4, cell.method_10260() >> 4) || !wastes(client, cell) || !client.field_1687.method_8320(cell).method_26220(client.field_1687, cell).method_1110() || !client.field_1687.method_8316(cell).method_15769()) return false;
        // Smoke lives 150..209 ticks at size 1.4..2.6; ash lives 200..299 ticks at size .7..1.3.
        Puff p = new Puff(); p.previous = pos; p.pos = pos; p.smoke = smoke; p.phase = RANDOM.nextDouble() * 6.283; p.size = smoke ? 1.4 + RANDOM.nextDouble() * 1.2 : .7 + RANDOM.nextDouble() * .6; p.life = smoke ? 150 + RANDOM.nextInt(60) : 200 + RANDOM.nextInt(100); PARTICLES.add(p); return true;
    }

    /**
     * Each vertex is 24 bytes: position and UV as five floats, then RGB bytes and alpha clamped to
     * 0..1 and scaled to 0..255.
     */
    private static void vertex(class_243 p, float u, float v, int rgb, double alpha) { VERTICES.putFloat((float) p.field_1352).putFloat((float) p.field_1351).putFloat((float) p.field_1350).putFloat(u).putFloat(v).put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb).put((byte) (Math.clamp(alpha, 0, 1) * 255)); }

    private static void render(class_4587 matrices) {
        // Skips drawing unless the module is on, no shader pack runs, the world matches tick's,
        // rendering has not failed, puffs exist and the camera environment reports surface.
        class_310 client = class_310.method_1551(); if (!enabled() || shaderPack() || world != client.field_1687 || client.field_1687 == null || failed || PARTICLES.isEmpty() || !CameraEnvironment.surface() || client.method_1522().method_71640() == null) return;
        VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("emberstorm"); class_243 camera = client.field_1773.method_19418().method_71156(); float delta = client.method_61966().method_60637(false);
        // Camera right and up axes, rotated by the camera orientation, so each quad faces the
        // viewer.
        Quaternionf q = client.field_1773.method_19418().method_23767(); Vector3f v1 = new Vector3f(1, 0, 0).rotate(q), v2 = new Vector3f(0, 1, 0).rotate(q); class_243 r = new class_243(v1.x, v1.y, v1.z), u = new class_243(v2.x, v2.y, v2.z);
        // Farthest puffs come first so translucent blending layers correctly.
        PARTICLES.sort(java.util.Comparator.comparingDouble(p -> -p.pos.method_1025(camera))); VERTICES.clear();
        int tint = module.color("color");
        for (Puff p : PARTICLES) {
            // Combines lifetime fade, distance fade over 28 blocks, biome blend and ground fade;
            // nearly invisible puffs emit no vertices.
            double age = p.age + delta, fade = LavafallMistMath.fade(age, p.life) * JungleMistMath.fade(p.pos.method_1022(camera), 28) * blend * p.ground; if (fade < .002) continue;
            // Smoke grows up to 40% over its life; ash scales with the size setting and by 2.5
            // when glow is on.
            class_243 center = p.previous.method_35590(p.pos, delta).method_1020(camera); double size = p.smoke ? p.size * (1 + age / p.life * .4) : p.size * module.number("size") * (module.flag("glow") ? 2.5 : 1);
            fade *= p.smoke ? .035 : .85; double angle = p.phase + Math.sin(p.phase + age * .03) * .5, cos = Math.cos(angle), sin = Math.sin(angle);
            // The right and up axes are rotated by angle within the view plane, and smoke quads
            // are flattened to 65% height.
            class_243 right = r.method_1021(cos).method_1019(u.method_1021(sin)).method_1021(size), up = u.method_1021(cos).method_1020(r.method_1021(sin)).method_1021(p.smoke ? size * .65 : size);
            // The tile index comes from phase (0..50), with ash offset 4 in U; e.g. phase 1.0
            // gives tile 8, so U 64 for smoke and 68 for ash.
            int tile = (int) (p.phase * 8); float uu = tile * 8 + (p.smoke ? 0 : 4); class_243 a = center.method_1020(right).method_1020(up), b = center.method_1019(right).method_1020(up), c = center.method_1020(right).method_1019(up), d = center.method_1019(right).method_1019(up);
            // Two triangles, a-b-d and a-d-c, cover the quad.
            vertex(a, uu, 1, tint, fade); vertex(b, uu + 1, 1, tint, fade); vertex(d, uu + 1, 0, tint, fade); vertex(a, uu, 1, tint, fade); vertex(d, uu + 1, 0, tint, fade); vertex(c, uu, 0, tint, fade);
        }
        // Each vertex takes 24 bytes, and flip limits the upload to what was written.
        int count = VERTICES.position() / 24; if (count == 0) return; VERTICES.flip();
        // The GPU buffer is sized to all of VERTICES once, and each frame overwrites only the
        // filled prefix.
        try { if (vertices == null) vertices = new class_11285(() -> "Emberstorm mist", 42, VERTICES.capacity()); GpuBuffer buffer = vertices.method_71119(); CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder(); encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
            // m00 carries the clock, interpolated by delta * .05 to match the per-tick step, and
            // m01 carries the glow flag.
            OPTIONS.identity().m00((float) (clock + delta * .05)).m01(module.flag("glow") ? 1 : 0); GpuBufferSlice info = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(RenderSystem.getModelViewMatrix()).mul(matrices.method_23760().method_23761()), WHITE, ZERO, OPTIONS);
            // One draw of all vertices into the main target, with the scene depth texture sampled
            // at nearest filtering.
            try (RenderPass pass = encoder.createRenderPass(() -> "Emberstorm embers and haze", client.method_1522().method_71639(), OptionalInt.empty())) { pass.setPipeline(PIPELINE); RenderSystem.bindDefaultUniforms(pass); pass.setUniform("DynamicTransforms", info); pass.bindTexture("SceneDepth", client.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST)); pass.setVertexBuffer(0, buffer); pass.draw(0, count); } vertices.method_71121();
        } catch (RuntimeException e) { failed = true; org.slf4j.LoggerFactory.getLogger("VisualClient").warn("Emberstorm rendering unavailable", e); }
    }

    private Emberstorm() {}
}
