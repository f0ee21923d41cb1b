/*
 * Simulates and draws drifting swamp mist puffs and spores around the camera. init hooks tick to
 * the end of each client tick, render to the end of the main world render, and clear to client
 * shutdown. tick moves, expires and spawns entries in the shared PARTICLES list and eases blend.
 * render turns the list into camera-facing quads in a direct ByteBuffer, uploads them to a lazily
 * created GPU buffer and draws them with a pipeline that samples scene depth. A world change or a
 * disabled module empties the list and closes the GPU buffer, and a render exception sets failed,
 * which blocks drawing until clear runs.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;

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
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3481;
import net.minecraft.class_3486;
import net.minecraft.class_3959;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

public final class SwampFog {
	/**
	 * Trimmed from the front in tick; render sorts it farthest-first each frame, so after a frame
	 * removeFirst drops the farthest puff.
	 */
	private static final List<Puff> PARTICLES = new ArrayList<>();
	private static final Random RANDOM = new Random();
	/**
	 * Room for 864 vertices of 24 bytes, which is 144 puffs at six vertices each.
	 */
	private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(20736).order(ByteOrder.nativeOrder());
	private static class_11285 vertices;
	private static Object world;
	private static int ticks;
	/**
	 * blend fades the mist in and out with the biome; clock accumulates speed-scaled time for the
	 * shader.
	 */
	private static double blend, clock;
	private static boolean failed;
	/**
	 * Only m00 is set per frame and carries the clock to the shader through the dynamic uniforms.
	 */
	private static final Matrix4f OPTIONS = new Matrix4f();
	private static final Vector4f WHITE = new Vector4f(1, 1, 1, 1);
	private static final Vector3f ZERO = new Vector3f();
	/**
	 * Translucent blending with no depth test, depth write or culling, so draw order alone decides
	 * layering; the vertex layout written by vertex() must match this pipeline's format.
	 */
	private static final RenderPipeline PIPELINE = RenderPipeline.builder()
			.withLocation(class_2960.method_60655("examplevisuals", "pipeline/swamp_fog"))
			.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
			.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/lavafall_mist"))
			.withUniform("DynamicTransforms", class_10789.field_60031)
			.withUniform("Projection", class_10789.field_60031)
			.withUniform("Fog", class_10789.field_60031)
			.withSampler("SceneDepth").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27379)
			.withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).withCull(false).build();

	/**
	 * previous is kept for interpolation, life and age are in ticks, and phase sets each puff's
	 * sway.
	 */
	private static class Puff {
		class_243 pos, previous;
		double size, life, phase;
		int age;
		boolean spore;
	}

	public static void init() {
		ClientTickEvents.END_CLIENT_TICK.register(SwampFog::tick);
		WorldRenderEvents.END_MAIN.register(c -> render(c.matrices()));
		ClientLifecycleEvents.CLIENT_STOPPING.register(c -> clear());
	}

	private static boolean enabled() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("swampfog").enabled;
	}

	/**
	 * Also clears failed, so rendering is retried after a world change or re-enable.
	 */
	private static void clear() {
		PARTICLES.clear();
		blend = clock = 0;
		failed = false;
		if (vertices != null) {
			vertices.close();
			vertices = null;
		}
	}

	private static boolean swamp(class_310 c, class_2338 p) {
		// A missing biome key becomes the empty string, which is not a supported biome.
		return SwampFogMath.supported(c.field_1687.method_23753(p).method_40230().map(k -> k.method_29177().toString()).orElse(""));
	}

	private static boolean shaderPack() {
		return ShaderPackSupport.active();
	}

	private static void tick(class_310 c) {
		// Runs every tick while disabled, so the list stays empty and the GPU buffer stays closed.
		if (world != c.field_1687 || !enabled()) {
			world = c.field_1687;
			clear();
		}
		if (!enabled() || c.field_1687 == null || c.field_1724 == null || c.method_1493()) return;
		// While a shader pack is active, everything is cleared each tick rather than simulated.
		if (shaderPack()) {
			clear();
			return;
		}
		ticks++;
		class_243 camera = c.field_1773.method_19418().method_71156();
		var active = swamp(c, c.field_1724.method_24515());
		blend = SwampFogMath.approach(blend, active);
		var s = VisualsByDaldebex.visualModule("swampfog");
		clock += .05 * s.number("speed");
		var cap = SwampFogMath.cap(s.text("quality"));
		final double RADIUS = 28;
		var wind = AtmosphericWind.sample(ticks * .05);
		for (var it = PARTICLES.iterator(); it.hasNext(); ) {
			var p = it.next();
			// previous is updated before moving, so render interpolates between the last two
			// positions.
			p.previous = p.pos;
			p.age++;
			// Puffs expire on age, at more than 28 blocks from the camera (squared distance over
			// 784), or when spores are switched off.
			if (p.age >= p.life || p.pos.method_1025(camera) > RADIUS * RADIUS || (p.spore && !s.flag("spores"))) {
				it.remove();
				continue;
			}
			// Horizontal drift is 30% of wind plus a small sine sway, scaled by .05 times speed;
			// with wind.x 1, no sway and speed 1 that is .015 blocks per tick. Only spores bob
			// vertically.
			var next = p.pos.method_1031((wind.x() * .30 + Math.sin(p.phase + ticks * .015) * .08) * .05 * s.number("speed"), p.spore ? Math.sin(p.phase + ticks * .025) * .002 : 0D, (wind.z() * .30 + Math.cos(p.phase + ticks * .012) * .08) * .05 * s.number("speed"));
			var block = class_2338.method_49638(next);
			// Puffs that would move into an unloaded chunk are dropped.
			if (!c.field_1687.method_8393(block.method_10263() >> 4, block.method_10260() >> 4)) {
				it.remove();
				continue;
			}
			var hit = c.field_1687.method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, c.field_1724));
			// A blocked puff stays put and gets at most 20 more ticks of life.
			if (hit.method_17783() == class_239.class_240.field_1333) p.pos = next;
			else p.life = Math.min(p.life, p.age + 20);
		}
		while (PARTICLES.size() > cap) PARTICLES.removeFirst();
		// No spawning outside a swamp, when both densities are zero, or when the list is full.
		if (!active || (s.number("density") <= 0 && (!s.flag("spores") || s.number("sporesDensity") <= 0)) || PARTICLES.size() >= cap) return;
		// Up to four spawn attempts per tick, each adding at most one puff.
		for (var attempt = 0; attempt < 4 && PARTICLES.size() < cap; attempt++) {
			var angle = RANDOM.nextDouble() * Math.PI * 2;
			// The square root spreads points evenly over the disc area, up to 25 blocks out.
			var distance = Math.sqrt(RANDOM.nextDouble()) * (RADIUS - 3);
			// Starts 6 blocks above the camera and scans at most 25 blocks down.
			var start = class_2338.method_49637(camera.field_1352 + Math.cos(angle) * distance, camera.field_1351 + 6, camera.field_1350 + Math.sin(angle) * distance);
			if (!c.field_1687.method_8393(start.method_10263() >> 4, start.method_10260() >> 4) || !swamp(c, start)) continue;
			// Scan downwards for the first surface that is not part of a tree
			for (var dy = 0; dy < 25; dy++) {
				var ground = start.method_10087(dy);
				var state = c.field_1687.method_8320(ground);
				if (state.method_26164(class_3481.field_15503) || state.method_26164(class_3481.field_15475)) continue;
				var shape = state.method_26220(c.field_1687, ground);
				var fluid = state.method_26227();
				// Water only counts as ground at its top block, where the block above holds no
				// water.
				var water = fluid.method_15767(class_3486.field_15517) && !c.field_1687.method_8316(ground.method_10084()).method_15767(class_3486.field_15517);
				if (shape.method_1110() && !water) continue;
				// The base height is the fluid surface for water, otherwise the top of the
				// collision shape.
				var base = ground.method_10264() + (water ? fluid.method_15763(c.field_1687, ground) : shape.method_1105(class_2350.class_2351.field_11052));
				// The spore chance is 35% of sporesDensity, so a density of 1 gives 35%.
				var spore = s.flag("spores") && s.number("sporesDensity") > 0 && RANDOM.nextDouble() < s.number("sporesDensity") * .35;
				if (!spore && s.number("density") <= 0) break;
				int count = (int) PARTICLES.stream().filter(p -> p.spore == spore).count();
				// Spores may fill 35% of the cap scaled by sporesDensity and truncated, and mist
				// may fill 65%; with cap 100 and sporesDensity .5, spores stop at 17. Each break
				// here ends this attempt.
				double allowed = spore ? (int) (cap * .35 * s.number("sporesDensity")) : cap * .65;
				if (count >= allowed) break;
				var height = s.number("height");
				// Mist starts in the lowest fifth of the height setting above base+.2, while
				// spores can start anywhere in it.
				var pos = new class_243(ground.method_10263() + .5, base + .2 + RANDOM.nextDouble() * height * (spore ? 1 : .2), ground.method_10260() + .5);
				var at = class_2338.method_49638(pos);
				// Rejected if the point is inside a collision shape, below a fluid surface, or cut
				// off from the ground by a block.
				if (!c.field_1687.method_8320(at).method_26220(c.field_1687, at).method_1110()
						|| (!c.field_1687.method_8316(at).method_15769() && pos.field_1351 < at.method_10264() + c.field_1687.method_8316(at).method_15763(c.field_1687, at) + .01)
						|| c.field_1687.method_17742(new class_3959(new class_243(pos.field_1352, base + .02, pos.field_1350), pos, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, c.field_1724)).method_17783() != class_239.class_240.field_1333)
					break;
				var p = new Puff();
				p.pos = p.previous = pos;
				// Spores are .025 to .05 in size, and mist puffs are 2 to 4.
				p.size = spore ? .025 + RANDOM.nextDouble() * .025 : 2 + RANDOM.nextDouble() * 2;
				// Lives 160 to 259 ticks.
				p.life = 160 + RANDOM.nextInt(100);
				p.phase = RANDOM.nextDouble() * 6.283;
				p.spore = spore;
				PARTICLES.add(p);
				break;
			}
		}
	}

	// Writes one 24-byte vertex: position, texture coordinates and RGBA colour
	private static void vertex(class_243 p, float u, float v, int rgb, double alpha) {
		// The byte casts keep only the low 24 bits of rgb; alpha is clamped, so 1 gives 255.
		VERTICES.putFloat((float) p.field_1352).putFloat((float) p.field_1351).putFloat((float) p.field_1350).putFloat(u).putFloat(v)
				.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb)
				.put((byte) (Math.clamp(alpha, 0D, 1D) * 255));
	}

	private static void render(class_4587 matrices) {
		var c = class_310.method_1551();
		// Also requires CameraEnvironment.surface() and an available depth texture from
		// method_1522.
		if (!enabled() || shaderPack() || world != c.field_1687 || c.field_1687 == null || failed || PARTICLES.isEmpty()
				|| !CameraEnvironment.surface() || c.method_1522().method_71640() == null)
			return;
		var s = VisualsByDaldebex.visualModule("swampfog");
		class_243 camera = c.field_1773.method_19418().method_71156();
		var delta = c.method_61966().method_60637(false);
		var q = c.field_1773.method_19418().method_23767();
		var rr = new Vector3f(1, 0, 0).rotate(q);
		var uu = new Vector3f(0, 1, 0).rotate(q);
		var right = new class_243(rr.x, rr.y, rr.z);
		var up = new class_243(uu.x, uu.y, uu.z);
		// Sorted farthest first so translucent quads blend back to front without a depth test.
		PARTICLES.sort(Comparator.comparingDouble(p -> -p.pos.method_1025(camera)));
		VERTICES.clear();
		var tint = s.color("color");
		for (var p : PARTICLES) {
			var age = p.age + delta;
			var t = age / p.life;
			// Combines age fade, distance fade, the biome blend and, for mist only, the density
			// setting.
			var alpha = LavafallMistMath.fade(age, p.life) * SwampFogMath.fade(p.pos.method_1022(camera), 28) * blend * (p.spore ? 1 : s.number("density"));
			if (alpha < .002) continue;
			// The interpolated position is made camera-relative.
			var pos = p.previous.method_35590(p.pos, delta).method_1020(camera);
			// Grows by 25% over its lifetime.
			var size = p.size * (1 + t * .25);
			alpha *= p.spore ? .45 : .30;
			// Tilts by at most .08 radians.
			var angle = Math.sin(p.phase + .0015 * age) * .08;
			var cos = Math.cos(angle);
			var sin = Math.sin(angle);
			var r = right.method_1021(cos).method_1019(up.method_1021(sin)).method_1021(size);
			// Mist quads are flattened to at most 55% of height or 40% of size; spores stay
			// square.
			var u = up.method_1021(cos).method_1020(right.method_1021(sin)).method_1021(p.spore ? size : Math.min(s.number("height") * .55, size * .4));
			int seed = (int) (p.phase * 8);
			// The u coordinate is offset by phase-derived columns of 8, plus 4 for spores, and
			// each quad spans one unit of u.
			float base = seed * 8 + (p.spore ? 4 : 0);
			var a = pos.method_1020(r).method_1020(u);
			var b = pos.method_1019(r).method_1020(u);
			var d = pos.method_1020(r).method_1019(u);
			var e = pos.method_1019(r).method_1019(u);
			// Two triangles, a-b-e and a-e-d.
			vertex(a, base, 1, tint, alpha);
			vertex(b, base + 1, 1, tint, alpha);
			vertex(e, base + 1, 0, tint, alpha);
			vertex(a, base, 1, tint, alpha);
			vertex(e, base + 1, 0, tint, alpha);
			vertex(d, base, 0, tint, alpha);
		}
		// Faded-out puffs were skipped, so the count can be below six per puff or zero.
		int count = VERTICES.position() / 24;
		if (count == 0) return;
		// Sets the limit to the bytes written so the upload copies only those.
		VERTICES.flip();
		try {
			// Created once with the full ByteBuffer capacity, and closed again in clear.
			if (vertices == null) vertices = new class_11285(() -> "Swamp mist", 42, VERTICES.capacity());
			GpuBuffer buffer = vertices.method_71119();
			var encoder = RenderSystem.getDevice().createCommandEncoder();
			encoder.writeToBuffer(buffer.slice(0L, VERTICES.remaining()), VERTICES);
			// Adds the partial tick's share of clock growth so the shader time moves smoothly
			// between ticks.
			OPTIONS.identity().m00((float) (clock + delta * .05 * s.number("speed"))).m01(0);
			var transform = RenderSystem.getDynamicUniforms().method_71106(
					new Matrix4f(RenderSystem.getModelViewMatrix()).mul(matrices.method_23760().method_23761()),
					WHITE, ZERO, OPTIONS);
			try (var pass = encoder.createRenderPass(() -> "Swamp fog and spores", c.method_1522().method_71639(), OptionalInt.empty())) {
				pass.setPipeline(PIPELINE);
				RenderSystem.bindDefaultUniforms(pass);
				pass.setUniform("DynamicTransforms", transform);
				pass.bindTexture("SceneDepth", c.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
				pass.setVertexBuffer(0, buffer);
				pass.draw(0, count);
			}
			vertices.method_71121();
		} catch (RuntimeException e) {
			// Stops all later draws until clear runs; the exception is logged once with its stack
			// trace.
			failed = true;
			LoggerFactory.getLogger("VisualClient").warn("Swamp Mist rendering unavailable", e);
		}
	}

	private SwampFog() {
	}
}
