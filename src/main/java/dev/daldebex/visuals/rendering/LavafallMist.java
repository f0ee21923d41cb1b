/*
 * Spawns and draws rising vapor and ember particles above lava near the camera. Each client tick
 * scans part of a box around the camera for lava blocks and keeps the best ones in SOURCES with a
 * strength score. It then moves existing particles with wind, rise and collision, and spends
 * stored credit to spawn new particles from randomly picked sources. After the main world pass,
 * render sorts particles back to front, writes six vertices per particle into the shared direct
 * buffer and draws them in one pass. All static state is reset by clear on a world change, on
 * disable, while a shader pack is active, or when the client stops.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.PriorityQueue;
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
import net.minecraft.class_2741;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3486;
import net.minecraft.class_3610;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.LoggerFactory;

public final class LavafallMist {
	/**
	 * Strength comes from LavafallMistMath.strength and ranges from 0.35 up to 3. Spawning favours
	 * stronger sources and scales particle size and rise speed with it.
	 */
	private record Source(class_243 pos, double strength) {}

	/**
	 * Keyed by lava block position. During the scan a new key is added only while there are fewer
	 * than cap*2 entries, or by evicting a farther entry.
	 */
	private static final Map<class_2338, Source> SOURCES = new HashMap<>();
	private static final List<Puff> PARTICLES = new ArrayList<>();
	private static final Random RANDOM = new Random();
	/**
	 * Each vertex takes 24 bytes (three position floats, two UV floats, four colour bytes). A
	 * particle takes six vertices, and 192 is the largest value cap returns, so the trimmed
	 * particle list always fits.
	 */
	private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(24 * 192 * 6).order(ByteOrder.nativeOrder());
	/**
	 * GPU buffer created lazily in render and closed in clear, so the next frame after a reset
	 * builds a new one.
	 */
	private static class_11285 vertices;
	/**
	 * Compared by identity with the client world to detect a world change.
	 */
	private static Object world;
	/**
	 * Anchor of the full-range sweep; cursor indexes diameter*diameter*25 positions around it,
	 * nearCursor indexes 9*9*25 positions around the camera block.
	 */
	private static class_2338 origin;
	private static int cursor;
	private static int nearCursor;
	private static int ticks;
	private static int range;
	/**
	 * Fractional spawn allowances carried from tick to tick.
	 */
	private static double vaporCredit;
	private static double emberCredit;
	/**
	 * Set when rendering throws; drawing then stays off until clear runs.
	 */
	private static boolean failed;
	/**
	 * Reused uniform: m00 holds time in seconds ((ticks + delta) * 0.05) and m01 is 1 when glow is
	 * on.
	 */
	private static final Matrix4f OPTIONS = new Matrix4f();
	private static final Vector4f WHITE = new Vector4f(1, 1, 1, 1);
	private static final Vector3f ZERO = new Vector3f();

	/**
	 * previous holds the position from the start of the tick so render can interpolate. startY
	 * bounds how far the particle may rise, and blocked stops rising after a collision.
	 */
	private static class Puff {
		class_243 pos;
		class_243 previous;
		double startY;
		double size;
		double life;
		double phase;
		double rise;
		int age;
		boolean ember;
		boolean smoke;
		boolean blocked;
	}

	/**
	 * Depth testing and depth writes are off; render instead binds the scene depth texture as the
	 * SceneDepth sampler.
	 */
	private static final RenderPipeline PIPELINE = RenderPipeline.builder()
		.withLocation(class_2960.method_60655("visualbyexample", "pipeline/lavafall_mist"))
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

	private LavafallMist() {}

	/**
	 * Ticking drives the simulation, drawing runs at the end of the main world pass, and client
	 * shutdown releases state.
	 */
	public static void init() {
		ClientTickEvents.END_CLIENT_TICK.register(LavafallMist::tick);
		WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> clear());
	}

	public static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("lavafallmist").enabled; }

	/**
	 * True only when the module is enabled and its haze flag is set.
	 */
	public static boolean heatHaze() { return enabled() && VisualsByDaldebex.visualModule("lavafallmist").flag("haze"); }

	/**
	 * ticks, range and world are kept. Closing the GPU buffer here forces render to allocate a new
	 * one.
	 */
	private static void clear() {
		SOURCES.clear();
		PARTICLES.clear();
		origin = null;
		nearCursor = cursor = 0;
		emberCredit = vaporCredit = 0;
		failed = false;
		if (vertices != null) {
			vertices.close();
			vertices = null;
		}
	}

	/**
	 * Returns null unless the chunk is loaded and the block holds lava. The emit point sits 0.07
	 * above the fluid surface when the block above is not lava and has an empty collision shape.
	 */
	private static Source source(class_310 c, class_2338 p) {
		if (!c.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4)) return null;
		class_3610 fluid = c.field_1687.method_8316(p);
		if (!fluid.method_15767(class_3486.field_15518)) return null;
		boolean falling = fluid.method_28498(class_2741.field_12480) && fluid.method_11654(class_2741.field_12480);
		class_243 at = null;
		class_2338 above = p.method_10084();
		if (!c.field_1687.method_8316(above).method_15767(class_3486.field_15518) && c.field_1687.method_8320(above).method_26220(c.field_1687, above).method_1110()) at = new class_243(p.method_10263() + 0.5, p.method_10264() + fluid.method_15763(c.field_1687, p) + 0.07, p.method_10260() + 0.5);
		// falling lava with no open top emits from the first open side
		if (at == null && falling) {
			for (class_2350 d : class_2350.class_2353.field_11062) {
				class_2338 side = p.method_10093(d);
				if (c.field_1687.method_8393(side.method_10263() >> 4, side.method_10260() >> 4) && c.field_1687.method_8320(side).method_26215()) {
					// 0.63 from the block centre puts the point 0.13 past the open face.
					at = class_243.method_24953(p).method_1031(d.method_10148() * 0.63, 0, d.method_10165() * 0.63);
					break;
				}
			}
		}
		if (at == null) return null;
		class_3610 below = c.field_1687.method_8316(p.method_10074());
		// An impact needs falling lava that lands on a collidable block or on lava that is not
		// falling. Only impacts count the lava column above (up to 12 blocks), and the horizontal
		// lava neighbours (0 to 4) are counted in every case.
		boolean impact = falling && (!c.field_1687.method_8320(p.method_10074()).method_26220(c.field_1687, p.method_10074()).method_1110() || (below.method_15767(class_3486.field_15518) && (!below.method_28498(class_2741.field_12480) || !below.method_11654(class_2741.field_12480))));
		int height = 0;
		int neighbours = 0;
		if (impact) for (int y = 1; y <= 12 && c.field_1687.method_8316(p.method_10086(y)).method_15767(class_3486.field_15518); y++) height++;
		for (class_2350 d : class_2350.class_2353.field_11062) {
			class_2338 q = p.method_10093(d);
			if (c.field_1687.method_8393(q.method_10263() >> 4, q.method_10260() >> 4) && c.field_1687.method_8316(q).method_15767(class_3486.field_15518)) neighbours++;
		}
		return new Source(at, LavafallMistMath.strength(impact, height, neighbours));
	}

	private static void tick(class_310 c) {
		// Runs clear on every tick while the module is disabled, not only on the transition.
		if (world != c.field_1687 || !enabled()) {
			world = c.field_1687;
			clear();
		}
		if (!enabled() || c.field_1687 == null || c.field_1724 == null || c.method_1493()) return;
		if (shaderPack()) {
			clear();
			return;
		}
		ticks++;
		VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("lavafallmist");
		int cap = LavafallMistMath.cap(s.text("quality"));
		int radius = (int) s.number("distance");
		class_243 camera = c.field_1773.method_19418().method_71156();
		class_2338 center = class_2338.method_49638(camera);
		// Re-anchors when nothing is anchored yet, when the distance setting changes, or when the
		// camera has moved more than 4 blocks (squared distance 16).
		if (origin == null || range != radius || origin.method_10262(center) > 16) {
			// Known sources are kept when the new centre is still within radius of the old origin;
			// otherwise they are dropped.
			if (origin != null && origin.method_10262(center) <= radius * radius) {
			} else SOURCES.clear();
			origin = center;
			cursor = 0;
			range = radius;
		}
		// Twenty-five layers cover y offsets from -12 to +12. For example, radius 16 gives
		// diameter 33 and 27225 positions; the Medium budget of 384 sends 256 steps per tick to
		// the full sweep, so one pass takes about 107 ticks.
		int diameter = radius * 2 + 1;
		int total = diameter * diameter * 25;
		int budget = cap * 3;
		// Max-heap by distance to the camera block, so peek is the farthest source. Keys removed
		// from SOURCES stay in the heap and are skipped lazily when the map is full.
		var farthest = new PriorityQueue<class_2338>(Comparator.<class_2338>comparingDouble(pos -> pos.method_10262(center)).reversed());
		farthest.addAll(SOURCES.keySet());
		// a third of the budget rescans a small box around the camera, the rest sweeps the full range
		for (int n = 0; n < budget; n++) {
			boolean near = n < budget / 3;
			int index = near ? nearCursor : cursor, d = near ? 9 : diameter, r = near ? 4 : radius;
			// The index splits into x = index % d - r, y = index / d % 25 - 12, z = index / (d*25)
			// - r. For example, near index 100 gives x -3, y -1, z -4 around the camera block.
			class_2338 p = (near ? center : origin).method_10069(index % d - r, index / d % 25 - 12, index / (d * 25) - r);
			if (near) nearCursor = (nearCursor + 1) % (9 * 9 * 25);
			else cursor = (cursor + 1) % total;
			// Distance is always measured from the camera block, even for the origin-based sweep,
			// so box corners outside the sphere are skipped.
			if (p.method_10262(center) > radius * radius) continue;
			Source src = source(c, p);
			if (src == null) {
				SOURCES.remove(p);
				continue;
			}
			// When full, a new position only replaces the farthest source if it is strictly
			// closer.
			if (!SOURCES.containsKey(p) && SOURCES.size() >= cap * 2) {
				while (!farthest.isEmpty() && !SOURCES.containsKey(farthest.peek())) farthest.poll();
				if (farthest.isEmpty() || p.method_10262(center) >= farthest.peek().method_10262(center)) continue;
				SOURCES.remove(farthest.poll());
			}
			// Existing keys are already in the heap, so only new ones are pushed.
			if (!SOURCES.containsKey(p)) farthest.add(p);
			SOURCES.put(p, src);
		}
		// Every 10 ticks each source is rescored and dropped if it is out of range or no longer
		// emits.
		if (ticks % 10 == 0) for (var it = SOURCES.entrySet().iterator(); it.hasNext(); ) {
			var entry = it.next();
			var refreshed = entry.getKey().method_10262(center) > radius * radius ? null : source(c, entry.getKey());
			if (refreshed == null) it.remove();
			else entry.setValue(refreshed);
		}
		AtmosphericWind.Flow wind = s.flag("wind") ? AtmosphericWind.sample(ticks * 0.05) : new AtmosphericWind.Flow(0, 0);
		double speed = s.number("speed");
		int vapors = 0;
		int embers = 0;
		for (Iterator<Puff> it = PARTICLES.iterator(); it.hasNext(); ) {
			Puff p = it.next();
			// Saved before moving so render can blend between the two positions.
			p.previous = p.pos;
			p.age++;
			if (p.age >= p.life || p.pos.method_1025(camera) > radius * radius || p.pos.field_1351 - p.startY > s.number("height")) {
				it.remove();
				continue;
			}
			if (p.ember) embers++;
			else vapors++;
			double flutter = Math.sin(p.age * 0.09 + p.phase) * 0.06;
			// Per-tick step is velocity * 0.05 * speed. For example, rise 0.4 at speed 1 climbs
			// 0.02 blocks per tick, and a blocked particle only drifts sideways.
			class_243 next = p.pos.method_1031((wind.x() + flutter) * 0.05 * speed, (p.blocked ? 0 : p.rise) * 0.05 * speed, (wind.z() + Math.cos(p.age * 0.065 + p.phase) * 0.04) * 0.05 * speed);
			class_2338 block = class_2338.method_49638(next);
			if (!c.field_1687.method_8393(block.method_10263() >> 4, block.method_10260() >> 4)) {
				it.remove();
				continue;
			}
			// On a hit the particle is placed 0.025 off the face along its normal, stops rising,
			// and lives at most 15 more ticks.
			class_3965 hit = c.field_1687.method_17742(new class_3959(p.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, c.field_1724));
			if (hit.method_17783() != class_239.class_240.field_1333) {
				p.pos = hit.method_17784().method_1031(hit.method_17780().method_10148() * 0.025, hit.method_17780().method_10164() * 0.025, hit.method_17780().method_10165() * 0.025);
				p.blocked = true;
				p.life = Math.min(p.life, p.age + 15);
			} else p.pos = next;
		}
		while (PARTICLES.size() > cap) PARTICLES.removeFirst();
		// Credit is zeroed so that no backlog builds up while there are no sources.
		if (SOURCES.isEmpty()) {
			emberCredit = vaporCredit = 0;
			return;
		}
		var sources = new ArrayList<>(SOURCES.values());
		// Activity grows slowly with source count: 10 sources give about 1.70, and the 2.5 cap is
		// reached near 54 sources.
		double activity = Math.min(2.5, Math.pow(sources.size(), 0.23));
		// Credit is capped at 4 for vapor and 3 for embers, which bounds spawn attempts per tick.
		// Credit is spent even when a spawn is rejected or the break below fires. For example,
		// density 1 with activity 1.70 adds 0.085 per tick, about one vapor every 12 ticks.
		vaporCredit = Math.min(4, vaporCredit + s.number("density") * 0.05 * activity);
		emberCredit = Math.min(3, emberCredit + s.number("embers") * 0.05 * activity);
		while (vaporCredit >= 1) {
			vaporCredit--;
			// Vapor is limited to three quarters of cap and embers to a quarter.
			if (vapors >= cap * 3 / 4 || PARTICLES.size() >= cap) break;
			if (spawn(c, sources, false)) vapors++;
		}
		while (emberCredit >= 1) {
			emberCredit--;
			if (embers >= cap / 4 || PARTICLES.size() >= cap) break;
			if (spawn(c, sources, true)) embers++;
		}
	}

	private static boolean shaderPack() {
		return ShaderPackSupport.active();
	}

	/**
	 * Draws two random sources and takes the stronger one 70% of the time, otherwise the first.
	 * The point is jittered by up to 0.175 horizontally. It returns false, adding nothing, if that
	 * block has collision or is lava whose surface is not at least 0.01 below the point.
	 */
	private static boolean spawn(class_310 c, List<Source> sources, boolean ember) {
		Source first = sources.get(RANDOM.nextInt(sources.size()));
		Source second = sources.get(RANDOM.nextInt(sources.size()));
		Source source = RANDOM.nextDouble() < 0.7 ? (first.strength > second.strength ? first : second) : first;
		VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("lavafallmist");
		class_243 pos = source.pos.method_1031((RANDOM.nextDouble() - 0.5) * 0.35, 0, (RANDOM.nextDouble() - 0.5) * 0.35);
		class_2338 block = class_2338.method_49638(pos);
		if (!c.field_1687.method_8320(block).method_26220(c.field_1687, block).method_1110() || c.field_1687.method_8316(block).method_15767(class_3486.field_15518) && !LavafallMistMath.aboveLava(pos.field_1351 - block.method_10264(), c.field_1687.method_8316(block).method_15763(c.field_1687, block))) return false;
		var p = new Puff();
		p.previous = p.pos = pos;
		p.startY = pos.field_1351;
		p.ember = ember;
		// About one vapor in four becomes smoke when the smoke flag is set.
		p.smoke = !ember && s.flag("smoke") && RANDOM.nextInt(4) == 0;
		p.phase = RANDOM.nextDouble() * 6.283;
		p.size = ember ? s.number("size") * (0.65 + RANDOM.nextDouble() * 0.6) : (0.25 + RANDOM.nextDouble() * 0.25) * Math.sqrt(source.strength);
		p.rise = (ember ? 0.55 : 0.32) * (1 + source.strength * 0.12) * (0.8 + RANDOM.nextDouble() * 0.4);
		// Life is the ticks needed to climb the height setting, capped at 150 and then scaled by
		// 0.75 to 1. For example, vapor from strength 1 with rise 0.358, speed 1 and height 4
		// gives 223, so 150, so 112 to 150 ticks.
		p.life = Math.min(150, s.number("height") / Math.max(0.1, p.rise * s.number("speed")) * 20) * (0.75 + RANDOM.nextDouble() * 0.25);
		PARTICLES.add(p);
		return true;
	}

	private static void vertex(class_243 p, float u, float v, int rgb, double alpha) {
		// Red, green and blue come from bits 23-16, 15-8 and 7-0 of rgb; alpha is clamped to 0..1
		// and scaled to 0..255.
		VERTICES.putFloat((float) p.field_1352).putFloat((float) p.field_1351).putFloat((float) p.field_1350).putFloat(u).putFloat(v).put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb).put((byte) (Math.clamp(alpha, 0, 1) * 255));
	}

	private static void render(class_4587 matrices) {
		class_310 c = class_310.method_1551();
		if (!enabled() || shaderPack() || world != c.field_1687 || c.field_1687 == null || failed || PARTICLES.isEmpty() || !CameraEnvironment.surface() || c.method_1522().method_71640() == null) return;
		VisualConfig.ModuleState s = VisualsByDaldebex.visualModule("lavafallmist");
		class_243 camera = c.field_1773.method_19418().method_71156();
		float delta = c.method_61966().method_60637(false);
		Quaternionf q = c.field_1773.method_19418().method_23767();
		// Camera right and up axes, used to build quads that face the camera.
		Vector3f rr = new Vector3f(1, 0, 0).rotate(q);
		Vector3f uu = new Vector3f(0, 1, 0).rotate(q);
		class_243 right = new class_243(rr.x, rr.y, rr.z), up = new class_243(uu.x, uu.y, uu.z);
		// Farthest first, so translucent blending layers nearer particles on top.
		PARTICLES.sort(Comparator.comparingDouble(puff -> -puff.pos.method_1025(camera)));
		VERTICES.clear();
		int tint = s.color("color");
		for (Puff p : PARTICLES) {
			double age = p.age + delta;
			double t = age / p.life;
			// The distance factor falls to zero over the last 4 blocks before the distance
			// setting.
			double alpha = LavafallMistMath.fade(age, p.life) * Math.clamp((s.number("distance") - p.pos.method_1022(camera)) / 4, 0, 1);
			if (alpha < 0.002) continue;
			// Interpolated by partial tick and made camera-relative.
			class_243 pos = p.previous.method_35590(p.pos, delta).method_1020(camera);
			// Vapor grows to 2.8 times its size over its life; embers are drawn 2.5 times larger
			// when glow is on.
			double size = p.size * (p.ember ? (s.flag("glow") ? 2.5 : 1) : 1 + t * 1.8);
			int color;
			if (p.ember) color = LavafallMistMath.ember(t);
			else {
				double shade = p.smoke ? 0.24 : 0.82;
				int r = (int) (((tint >> 16) & 255) * shade);
				// Green and blue are cut more early in life: factors 0.74 and 0.58 at t 0 rise to
				// 0.94 and 0.85 at t 1.
				int g = (int) (((tint >> 8) & 255) * shade * (0.74 + 0.2 * t));
				int b = (int) ((tint & 255) * shade * (0.58 + 0.27 * t));
				color = (r << 16) | (g << 8) | b;
				alpha *= p.smoke ? 0.18 : 0.13;
			}
			double angle = p.phase + (p.ember ? 0.012 : 0.003) * age;
			double cos = Math.cos(angle), sin = Math.sin(angle);
			// Basis vectors rotated by angle and scaled; vapor quads are 1.2 times taller than
			// wide.
			class_243 r = right.method_1021(cos).method_1019(up.method_1021(sin)).method_1021(size), u = up.method_1021(cos).method_1020(right.method_1021(sin)).method_1021(size * (p.ember ? 1 : 1.2));
			// u carries integers base and base + 1, picked from phase and the ember flag; v is 1
			// on the lower edge and 0 on the upper.
			int seed = (int) (p.phase * 8), base = (seed * 2 + (p.ember ? 1 : 0)) * 4;
			class_243 a = pos.method_1020(r).method_1020(u), b = pos.method_1019(r).method_1020(u), d = pos.method_1020(r).method_1019(u), e = pos.method_1019(r).method_1019(u);
			// Triangles a-b-e and a-e-d cover the quad.
			vertex(a, base, 1, color, alpha);
			vertex(b, base + 1, 1, color, alpha);
			vertex(e, base + 1, 0, color, alpha);
			vertex(a, base, 1, color, alpha);
			vertex(e, base + 1, 0, color, alpha);
			vertex(d, base, 0, color, alpha);
		}
		// 24 bytes per vertex.
		int count = VERTICES.position() / 24;
		if (count == 0) return;
		VERTICES.flip();
		try {
			if (vertices == null) vertices = new class_11285(() -> "Lavafall particles", 42, VERTICES.capacity());
			GpuBuffer buffer = vertices.method_71119();
			CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
			encoder.writeToBuffer(buffer.slice(0, VERTICES.remaining()), VERTICES);
			OPTIONS.identity().m00((ticks + delta) * 0.05f).m01(s.flag("glow") ? 1 : 0);
			GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(RenderSystem.getModelViewMatrix()).mul(matrices.method_23760().method_23761()), WHITE, ZERO, OPTIONS);
			try (RenderPass pass = encoder.createRenderPass(() -> "Lavafall vapor and embers", c.method_1522().method_71639(), OptionalInt.empty())) {
				pass.setPipeline(PIPELINE);
				RenderSystem.bindDefaultUniforms(pass);
				pass.setUniform("DynamicTransforms", transform);
				pass.bindTexture("SceneDepth", c.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
				pass.setVertexBuffer(0, buffer);
				pass.draw(0, count);
			}
			vertices.method_71121();
		} catch (RuntimeException ex) {
			failed = true;
			LoggerFactory.getLogger("VisualClient").warn("Lavafall Mist rendering unavailable", ex);
		}
	}
}
