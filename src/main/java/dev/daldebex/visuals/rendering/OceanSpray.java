/*
 * Finds water blocks near the camera and animates translucent spray droplets and mist puffs above
 * them, driven by the tick, end-of-main render and client-stopping hooks that init registers. Each
 * tick, discover probes a grid around the camera a slice at a time to maintain SOURCES, then tick
 * moves and ages PARTICLES and spends accumulated spray and mist credit to spawn new puffs at
 * random sources. render sorts the puffs, writes two triangles per puff into the shared VERTICES
 * buffer and issues one draw. All state is static; clear resets it, including failed, which
 * otherwise stops both ticking and drawing after a render error.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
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
import net.minecraft.class_2902;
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

public final class OceanSpray {
	private static final Map<class_2338, Source> SOURCES = new LinkedHashMap<>();
	private static final List<Puff> PARTICLES = new ArrayList<>();
	private static final Random RANDOM = new Random();
	/**
	 * Each vertex takes 24 bytes (five floats and four colour bytes), and 1152 vertices is 192
	 * puffs times 6, matching the largest cap OceanSprayMath.cap returns.
	 */
	private static final ByteBuffer VERTICES = ByteBuffer.allocateDirect(24 * 1152).order(ByteOrder.nativeOrder());
	/**
	 * Sent as the last matrix of the dynamic uniforms; only m00, the animation clock, and m01 are
	 * written each frame.
	 */
	private static final Matrix4f OPTIONS = new Matrix4f();
	private static final Vector4f WHITE = new Vector4f(1.0F, 1.0F, 1.0F, 1.0F);
	private static final Vector3f ZERO = new Vector3f();
	/**
	 * No depth test, depth write or culling, so quads are visible from both sides and never hide
	 * each other; the scene depth is handed to the shaders as the SceneDepth sampler instead.
	 */
	private static final RenderPipeline PIPELINE = RenderPipeline.builder()
		.withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/ocean_spray"))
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
	private static class_11285 vertices;
	/**
	 * Compared by reference against the client's current value so that any change triggers clear.
	 */
	private static Object world;
	private static int ticks;
	/**
	 * Round-robin cursors into the full grid and the near grid that discover walks around origin.
	 */
	private static int scan;
	private static int nearScan;
	private static class_2338 origin;
	private static int scanRadius;
	/**
	 * Fade factor moved by JungleMistMath.approach toward the active state each tick and
	 * multiplied into every puff's alpha.
	 */
	private static double blend;
	private static double clock;
	/**
	 * Fractional spawn budgets: each whole unit lets one puff spawn, and they are capped at 4 and
	 * 2 so quiet ticks cannot store a large burst.
	 */
	private static double sprayCredit;
	private static double mistCredit;
	private static boolean failed;

	/**
	 * base is the block's y plus the fluid height, the surface puffs start from; shore is true
	 * when a horizontal neighbour fails the same shape check the source block must pass.
	 */
	private record Source(class_2338 block, double base, boolean shore) {
	}

	/**
	 * previous holds last tick's position so render can interpolate; velocity and baseY only steer
	 * non-mist puffs.
	 */
	private static class Puff {
		class_243 pos, previous;
		double size, life, phase, baseY, velocity;
		int age;
		boolean mist, splash;
	}

	public static void init() {
		ClientTickEvents.END_CLIENT_TICK.register(OceanSpray::tick);
		WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> clear());
	}

	private static boolean enabled() {
		return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("oceanspray").enabled;
	}

	/**
	 * Closing the GPU buffer here makes render allocate a new one on its next draw.
	 */
	private static void clear() {
		PARTICLES.clear();
		SOURCES.clear();
		origin = null;
		nearScan = scan = 0;
		blend = clock = mistCredit = sprayCredit = 0.0;
		failed = false;
		if (vertices != null) {
			vertices.close();
			vertices = null;
		}
	}

	/**
	 * Returns null when the chunk-column check, the water test, the block shape check or canSpawn
	 * fails; canSpawn receives the squared distance from the camera to the block's top centre.
	 */
	private static Source source(class_310 client, class_2338 pos, class_243 camera, double radius) {
		if (!client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4))
			return null;
		class_3610 fluid = client.field_1687.method_8316(pos);
		if (!fluid.method_15767(class_3486.field_15517) || !client.field_1687.method_8320(pos).method_26220(client.field_1687, pos).method_1110())
			return null;
		double base = pos.method_10264() + fluid.method_15763(client.field_1687, pos);
		boolean clearAbove = client.field_1687.method_8316(pos.method_10084()).method_15769() && client.field_1687.method_8320(pos.method_10084()).method_26220(client.field_1687, pos.method_10084()).method_1110() && client.field_1687.method_8311(pos.method_10084());
		String biome = client.field_1687.method_23753(pos).method_40230().map(key -> key.method_29177().toString()).orElse("");
		if (!OceanSprayMath.canSpawn(biome, clearAbove, camera.method_1028(pos.method_10263() + 0.5, base, pos.method_10260() + 0.5), radius))
			return null;
		boolean shore = false;
		// Loops over the horizontal directions and stops at the first neighbour that marks the
		// source as shore.
		for (class_2350 direction : class_2350.class_2353.field_11062) {
			class_2338 side = pos.method_10093(direction);
			if (client.field_1687.method_8393(side.method_10263() >> 4, side.method_10260() >> 4) && !client.field_1687.method_8320(side).method_26220(client.field_1687, side).method_1110()) {
				shore = true;
				break;
			}
		}
		return new Source(pos.method_10062(), base, shore);
	}

	private static void discover(class_310 client, class_243 camera, double radius) {
		class_2338 center = class_2338.method_49638(camera);
		int range = (int) Math.ceil(radius);
		// The scan restarts when the camera has moved more than 16 blocks (squared distance above
		// 256) or the radius has changed.
		if (origin == null || origin.method_10262(center) > 16 * 16 || scanRadius != range) {
			origin = center;
			scanRadius = range;
			nearScan = scan = 0;
		}
		// Existing sources are rechecked first, so blocks that have left range or changed drop out
		// before new ones are added.
		SOURCES.entrySet().removeIf(entry -> source(client, entry.getKey(), camera, radius) == null);
		// 64 probes per tick: the first 24 walk a near grid of span at most 4 (9 by 9 cells), so
		// nearby water is found quickly, and the other 40 walk the full grid; with radius 24 that
		// grid is 49 by 49, 2401 cells, a sweep of about 61 ticks.
		for (int n = 0; n < 64; n++) {
			boolean near = n < 24;
			int span = near ? Math.min(4, range) : range;
			int diameter = span * 2 + 1;
			int index = near ? nearScan : scan;
			// A cursor maps to a cell row by row; with diameter 49 and span 24, index 50 gives
			// offsets x -23 and z -23.
			int x = origin.method_10263() + index % diameter - span;
			int z = origin.method_10260() + index / diameter - span;
			if (near)
				nearScan = (nearScan + 1) % (diameter * diameter);
			else
				scan = (scan + 1) % (diameter * diameter);
			if (client.field_1687.method_8393(x >> 4, z >> 4)) {
				// Each probe tests only the single block one below the height returned for the
				// column.
				Source found = source(client, new class_2338(x, client.field_1687.method_8624(class_2902.class_2903.field_13203, x, z) - 1, z), camera, radius);
				if (found != null)
					SOURCES.put(found.block, found);
			}
		}
		// Beyond 256 sources, only the 256 nearest to the camera are kept.
		if (SOURCES.size() > 256) {
			List<class_2338> sorted = new ArrayList<>(SOURCES.keySet());
			sorted.sort(Comparator.comparingDouble(block -> block.method_19770(camera)));
			for (int i = 256; i < sorted.size(); i++)
				SOURCES.remove(sorted.get(i));
		}
	}

	private static boolean shaderPack() {
		return ShaderPackSupport.active();
	}

	private static void tick(class_310 client) {
		// A world change or disabled module wipes all state before the early-return checks run.
		if (world != client.field_1687 || !enabled()) {
			world = client.field_1687;
			clear();
		}
		if (!enabled() || client.field_1687 == null || client.field_1724 == null || client.method_1493())
			return;
		if (shaderPack()) {
			clear();
			return;
		}
		if (failed)
			return;
		ticks++;
		clock += 0.05;
		class_243 camera = client.field_1773.method_19418().method_71156();
		VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("oceanspray");
		int cap = OceanSprayMath.cap(module.text("quality"));
		double radius = module.number("distance");
		AtmosphericWind.Flow wind = AtmosphericWind.sample(clock);
		discover(client, camera, radius);
		boolean active = !SOURCES.isEmpty();
		blend = JungleMistMath.approach(blend, active);
		// Once render has sorted the list, its first entries are the farthest puffs, so a lowered
		// cap trims those first.
		while (PARTICLES.size() > cap)
			PARTICLES.removeFirst();
		int mistCount = 0, sprayCount = 0;
		for (var it = PARTICLES.iterator(); it.hasNext();) {
			Puff puff = it.next();
			puff.previous = puff.pos;
			puff.age++;
			// A puff dies when its life runs out, it leaves the radius, its kind is switched off,
			// or the density for spray has fallen to zero.
			if (puff.age >= puff.life || puff.pos.method_1025(camera) > radius * radius || puff.mist && !module.flag("mist") || puff.splash && !module.flag("splashes") || !puff.mist && module.number("density") <= 0.0) {
				it.remove();
				continue;
			}
			if (puff.mist)
				mistCount++;
			else
				sprayCount++;
			// Gravity on spray: 0.035 is taken from velocity every tick.
			if (!puff.mist)
				puff.velocity -= 0.034999999999999996;
			// Every step is scaled by 0.05; mist only bobs by at most 0.001 vertically, while
			// spray moves by velocity times 0.05.
			class_243 next = puff.pos.method_1031((wind.x() * module.number("wind") + Math.sin(puff.phase + clock * 0.4) * 0.05) * 0.05, puff.mist ? Math.sin(clock * 0.3 + puff.phase) * 0.001 : puff.velocity * 0.05,
				(wind.z() * module.number("wind") + Math.cos(puff.phase + clock * 0.3) * 0.05) * 0.05);
			class_2338 blockPos = class_2338.method_49638(next);
			if (!client.field_1687.method_8393(blockPos.method_10263() >> 4, blockPos.method_10260() >> 4)) {
				it.remove();
				continue;
			}
			class_3610 fluid = client.field_1687.method_8316(blockPos);
			// Spray that falls back within 0.02 of its base or climbs past the configured height
			// is removed, as is any puff whose next position lies below the fluid surface of its
			// block.
			if (!puff.mist && (next.field_1351 < puff.baseY + 0.02 || next.field_1351 > puff.baseY + module.number("height")) || !fluid.method_15769() && next.field_1351 < blockPos.method_10264() + fluid.method_15763(client.field_1687, blockPos)) {
				it.remove();
				continue;
			}
			// On a hit the puff stays where it is and its remaining life is cut to at most 10
			// ticks.
			class_3965 hit = client.field_1687.method_17742(new class_3959(puff.pos, next, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, client.field_1724));
			if (hit.method_17783() == class_239.class_240.field_1333)
				puff.pos = next;
			else
				puff.life = Math.min(puff.life, puff.age + 10);
		}
		if (!active) {
			// Credits are zeroed while there are no sources so that no stored burst appears when
			// sources return.
			sprayCredit = mistCredit = 0.0;
			return;
		}
		// Example: wind 1, rain 0.5 and a running storm give 0.6 + 0.4 + 0.15 + 0.4 = 1.55; with
		// density 1, spray credit grows 0.0775 per tick, about one droplet every 13 ticks.
		double weather = OceanSprayMath.weather(Math.hypot(wind.x(), wind.z()) * module.number("wind"), Math.max(client.field_1687.method_8430(1.0F), Storm.running() ? Storm.rain() : 0.0F), Storm.running());
		sprayCredit = Math.min(4.0, sprayCredit + module.number("density") * 0.05 * weather);
		mistCredit = Math.min(2.0, mistCredit + (module.flag("mist") ? module.number("mistDensity") * 0.05 : 0.0));
		List<Source> sources = new ArrayList<>(SOURCES.values());
		// At most 4 spawns per tick; mist is limited to cap / 3 and spray to the rest, so cap 128
		// allows 42 mist puffs and 86 spray puffs.
		for (int attempt = 0; attempt < 4 && PARTICLES.size() < cap && (sprayCredit >= 1.0 || mistCredit >= 1.0); attempt++) {
			boolean mist = mistCredit >= 1.0 && mistCount < cap / 3 && (sprayCredit < 1.0 || sprayCount >= cap - cap / 3 || RANDOM.nextBoolean());
			if (mist && mistCount >= cap / 3 || !mist && (sprayCredit < 1.0 || sprayCount >= cap - cap / 3))
				break;
			Source selected = sources.get(RANDOM.nextInt(sources.size()));
			// The randomly chosen source is revalidated; a stale one is dropped and the attempt is
			// spent without spending credit.
			Source current = source(client, selected.block, camera, radius);
			if (current == null) {
				SOURCES.remove(selected.block);
				continue;
			}
			boolean splash = !mist && current.shore && module.flag("splashes") && RANDOM.nextDouble() < 0.65;
			double base = current.base;
			// Spawns are inset 0.15 from the block edges, spray 0.08 and mist 0.30 above the
			// surface.
			class_243 pos = new class_243(current.block.method_10263() + 0.15 + RANDOM.nextDouble() * 0.7, base + (mist ? 0.30 : 0.08), current.block.method_10260() + 0.15 + RANDOM.nextDouble() * 0.7);
			class_2338 blockPos = class_2338.method_49638(pos);
			// If the spawn cell fails the shape check, the attempt is skipped without spending
			// credit.
			if (!client.field_1687.method_8320(blockPos).method_26220(client.field_1687, blockPos).method_1110())
				continue;
			Puff puff = new Puff();
			puff.previous = puff.pos = pos;
			puff.baseY = base;
			puff.mist = mist;
			puff.splash = splash;
			puff.phase = RANDOM.nextDouble() * 6.283;
			// Splashes launch at full speed toward the configured height; other spray uses 55 to
			// 85 percent of it and so peaks lower.
			puff.velocity = OceanSprayMath.launchSpeed(module.number("height")) * (splash ? 1.0 : 0.55 + RANDOM.nextDouble() * 0.3);
			puff.size = mist ? 1.8 + RANDOM.nextDouble() * 1.2 : splash ? 0.085 : 0.045 + RANDOM.nextDouble() * 0.025;
			// Mist lives 140 to 219 ticks and spray 100 ticks, though spray usually dies earlier
			// on falling back to its base.
			puff.life = mist ? 140 + RANDOM.nextInt(80) : 100.0;
			PARTICLES.add(puff);
			if (mist) {
				mistCredit--;
				mistCount++;
			} else {
				sprayCredit--;
				sprayCount++;
			}
		}
	}

	private static void vertex(class_243 point, float u, float v, int rgb, double alpha) {
		// Layout: camera-relative x, y, z floats, u and v floats, then red, green and blue bytes
		// and alpha clamped and scaled to 0 to 255.
		VERTICES.putFloat((float) point.field_1352).putFloat((float) point.field_1351).putFloat((float) point.field_1350).putFloat(u).putFloat(v)
			.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb).put((byte) (Math.clamp(alpha, 0.0, 1.0) * 255.0));
	}

	private static void render(class_4587 matrices) {
		class_310 client = class_310.method_1551();
		if (!enabled() || shaderPack() || world != client.field_1687 || client.field_1687 == null || failed || PARTICLES.isEmpty() || !CameraEnvironment.surface() || client.method_1522().method_71640() == null)
			return;
		VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("oceanspray");
		class_243 camera = client.field_1773.method_19418().method_71156();
		float delta = client.method_61966().method_60637(false);
		Quaternionf rotation = client.field_1773.method_19418().method_23767();
		Vector3f rightAxis = new Vector3f(1, 0, 0).rotate(rotation), upAxis = new Vector3f(0, 1, 0).rotate(rotation);
		class_243 right = new class_243(rightAxis.x, rightAxis.y, rightAxis.z), up = new class_243(upAxis.x, upAxis.y, upAxis.z);
		// Farthest first, so translucent quads blend back to front.
		PARTICLES.sort(Comparator.comparingDouble(puff -> -puff.pos.method_1025(camera)));
		VERTICES.clear();
		int tint = 0xd8e8ed;
		for (Puff puff : PARTICLES) {
			double age = puff.age + delta, progress = age / puff.life;
			double alpha = OceanSprayMath.alpha(puff.mist, age, puff.life, module.number("opacity"), blend, puff.pos.method_1022(camera), module.number("distance"));
			if (alpha < 0.002)
				continue;
			// Interpolated between the last two tick positions with the partial tick, then made
			// relative to the camera.
			class_243 pos = puff.previous.method_35590(puff.pos, delta).method_1020(camera);
			// Quads grow by up to 25 percent over their life and tilt by at most 0.08 radians.
			double size = puff.size * (1.0 + progress * 0.25);
			double angle = Math.sin(puff.phase + 0.0015 * age) * 0.08, cos = Math.cos(angle), sin = Math.sin(angle);
			// Mist quads are squashed to 0.45 of their width vertically; spray stays square.
			class_243 spread = right.method_1021(cos).method_1019(up.method_1021(sin)).method_1021(size), halfUp = up.method_1021(cos).method_1020(right.method_1021(sin)).method_1021(!puff.mist ? size : size * 0.45);
			int seed = (int) (puff.phase * 8.0);
			// The u offset comes from the phase: phase 3.0 gives seed 24 and base 192 for mist or
			// 196 for spray.
			float base = seed * 8 + (!puff.mist ? 4 : 0);
			class_243 cornerA = pos.method_1020(spread).method_1020(halfUp), cornerB = pos.method_1019(spread).method_1020(halfUp), cornerD = pos.method_1020(spread).method_1019(halfUp), cornerE = pos.method_1019(spread).method_1019(halfUp);
			// Two triangles, A-B-E and A-E-D, cover the quad because the vertex format is drawn as
			// separate triangles.
			vertex(cornerA, base, 1, tint, alpha);
			vertex(cornerB, base + 1, 1, tint, alpha);
			vertex(cornerE, base + 1, 0, tint, alpha);
			vertex(cornerA, base, 1, tint, alpha);
			vertex(cornerE, base + 1, 0, tint, alpha);
			vertex(cornerD, base, 0, tint, alpha);
		}
		int count = VERTICES.position() / 24;
		if (count == 0)
			return;
		VERTICES.flip();
		try {
			if (vertices == null)
				vertices = new class_11285(() -> "Ocean mist", 42, VERTICES.capacity());
			GpuBuffer gpuBuffer = vertices.method_71119();
			CommandEncoder encoder = RenderSystem.getDevice().createCommandEncoder();
			encoder.writeToBuffer(gpuBuffer.slice(0L, VERTICES.remaining()), VERTICES);
			OPTIONS.identity().m00((float) (clock + delta * 0.05)).m01(0.0F);
			GpuBufferSlice transform = RenderSystem.getDynamicUniforms().method_71106(new Matrix4f(RenderSystem.getModelViewMatrix()).mul(matrices.method_23760().method_23761()), WHITE, ZERO, OPTIONS);
			try (RenderPass pass = encoder.createRenderPass(() -> "Ocean sea mist and spray", client.method_1522().method_71639(), OptionalInt.empty())) {
				pass.setPipeline(PIPELINE);
				RenderSystem.bindDefaultUniforms(pass);
				pass.setUniform("DynamicTransforms", transform);
				pass.bindTexture("SceneDepth", client.method_1522().method_71640(), RenderSystem.getSamplerCache().method_75294(FilterMode.NEAREST));
				pass.setVertexBuffer(0, gpuBuffer);
				pass.draw(0, count);
			}
			vertices.method_71121();
		}
		catch (RuntimeException ex) {
			// After any runtime error the effect stays off until clear runs.
			failed = true;
			LoggerFactory.getLogger("VisualClient").warn("Ocean Spray rendering unavailable", ex);
		}
	}

	private OceanSpray() {
	}
}
