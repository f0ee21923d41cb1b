/*
 * Detects players landing after a fall and turns each landing into a short wave that raises nearby
 * level ground tiles in turn, plus a camera shake value. tick keeps a per-player Track of
 * position, ground state, peak height and airborne ticks, and on a qualifying landing spawn
 * ray-tests the surrounding cells and stores each accepted tile with its shaded model quads.
 * render, run at the end of the main world pass, reads the shared WAVES list and draws the lifted
 * quads and optional edge strips. TRACKS and WAVES are cleared when the world changes or the
 * module is off.
 */
package dev.daldebex.visuals.modules.motion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1059;
import net.minecraft.class_10789;
import net.minecraft.class_1087;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5611;
import net.minecraft.class_5819;
import net.minecraft.class_742;
import net.minecraft.class_777;
import net.minecraft.class_9799;

// Landing from a fall lifts the surrounding flat ground blocks in a pulse
// that travels outward, drawn with their baked models, tint and world light,
// with optional outlines along the tile edges.
public final class Shockwave {
	/**
	 * peak is the highest y since leaving the ground, air counts consecutive airborne ticks, and
	 * excluded marks states in which no landing counts.
	 */
	private record Track(class_243 pos, boolean ground, boolean excluded, double peak, int air) {}
	private record Face(class_777 quad, int color) {}
	private record Tile(double x, double y, double z, double distance, int color,
					class_2338 support, class_2680 state, class_1087 model, List<Face> faces) {}
	private record Wave(class_243 center, double born, double radius, double duration,
					double power, List<Tile> tiles, boolean local) {}

	/**
	 * WAVES holds at most four waves, the oldest evicted first.
	 */
	private static final Map<UUID, Track> TRACKS = new HashMap<>();
	private static final List<Wave> WAVES = new ArrayList<>();
	/**
	 * World seen by the previous tick, compared by identity to detect a change.
	 */
	private static Object world;
	/**
	 * Seconds on the effect's own clock; last holds the nanoTime of the previous clock() call, 0
	 * before the first.
	 */
	private static double time;
	private static long last;
	private static int budget;

	public static int count() {
		return WAVES.size();
	}

	// Dedicated buffers and layers: a plain white texture for the outlines
	// and the block atlas for the lifted terrain.
	private static final class_9799 ALLOCATOR = new class_9799(1 << 18);
	private static final class_9799 TERRAIN_ALLOCATOR = new class_9799(1 << 18);
	private static final class_4597.class_4598 TERRAIN_BUFFERS = class_4597.method_22991(TERRAIN_ALLOCATOR);
	private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
	private static final RenderPipeline PIPE = RenderPipeline.builder()
			.withLocation(class_2960.method_60655("visualsmod", "pipeline/shockwave"))
			.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
			.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
			.withUniform("DynamicTransforms", class_10789.field_60031)
			.withUniform("Projection", class_10789.field_60031)
			.withSampler("Sampler0")
			.withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
			.withBlend(BlendFunction.TRANSLUCENT)
			.withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST).withDepthWrite(true)
			.withCull(false).build();
	private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("shockwave_tiles",
			class_12247.method_75927(PIPE)
					.method_75934("Sampler0", class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/white.png"))
					.method_75937().method_75929(1 << 18).method_75938());
	private static final class_1921 TERRAIN = RenderLayerAccessor.visuals$of("shockwave_terrain",
			class_12247.method_75927(PIPE).method_75934("Sampler0", class_1059.field_5275)
					.method_75937().method_75929(1 << 18).method_75938());
	// Quads emitted during the last render pass.
	public static int renderedQuads;

	/**
	 * The allocators are closed when the client stops, after which neither buffer source may be
	 * used.
	 */
	public static void init() {
		WorldRenderEvents.END_MAIN.register(ctx -> render(ctx.matrices()));
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
			ALLOCATOR.close();
			TERRAIN_ALLOCATOR.close();
		});
	}

	/**
	 * Shared by tick, shake and render: each call adds the time since the previous call, capped at
	 * 0.1 s, and adds nothing while client.method_1493() is true, so waves then hold still instead
	 * of expiring.
	 */
	private static double clock() {
		var client = class_310.method_1551();
		long now = System.nanoTime();
		if (last != 0L && !client.method_1493())
			time += Math.min(0.1, (now - last) / 1e9);
		last = now;
		return time;
	}

	public static void tick(class_310 client) {
		double now = clock();
		var settings = VisualsByDaldebex.visualModule("shockwave");
		// Runs even when disabled, so enabling again starts with no stale tracks or waves.
		if (world != client.field_1687 || !settings.enabled) {
			TRACKS.clear();
			WAVES.clear();
			world = client.field_1687;
		}
		if (client.field_1687 == null || client.field_1724 == null || !settings.enabled) return;
		// Drops expired waves and waves whose owner category, local or others, has been switched
		// off.
		WAVES.removeIf(w -> now - w.born > w.duration || (w.local ? !settings.flag("local") : !settings.flag("others")));
		budget = 2;
		var seen = new HashSet<UUID>();
		for (var player : client.field_1687.method_18456()) {
			boolean local = player == client.field_1724;
			if (local ? !settings.flag("local") : !settings.flag("others")) continue;
			// Squared distance: players beyond 40 blocks are not tracked.
			if (player.method_5858(client.field_1724) > 1600.0) continue;
			seen.add(player.method_5667());
			var pos = player.method_73189();
			boolean ground = player.method_24828();
			boolean excluded = player.method_7325() || !player.method_5805()
							|| player.method_5765() || player.method_5799() || player.method_5771()
							|| player.method_6101() || player.method_6128()
							|| player.method_31549().field_7479;
			var old = TRACKS.get(player.method_5667());
			// A move of 4 blocks or more in one tick, or an excluded state on either side, breaks
			// continuity, so such jumps never count as a fall.
			boolean continuous = old != null && !old.excluded && !excluded && old.pos.method_1025(pos) < 16.0;
			double peak = continuous && !old.ground ? Math.max(old.peak, pos.field_1351) : pos.field_1351;
			int air = ground ? 0 : continuous ? old.air + 1 : 1;
			// Require at least three airborne ticks and the minimum drop before striking.
			if (continuous && ground && !old.ground && old.air >= 3 && peak - pos.field_1351 >= settings.number("minimum") && budget-- > 0)
				spawn(client, player, pos, now, Math.clamp((peak - pos.field_1351) / 2.0, 0.45, 1.5), local);
			TRACKS.put(player.method_5667(), new Track(pos, ground, excluded, peak, air));
		}
		// Forgets players who were filtered out or absent this tick.
		TRACKS.keySet().retainAll(seen);
	}

	private static void spawn(class_310 client, class_742 player, class_243 pos, double now, double power, boolean local) {
		var settings = VisualsByDaldebex.visualModule("shockwave");
		double radius = settings.number("radius");
		var tiles = new ArrayList<Tile>();
		// Scans cell centres on a square grid around the feet, keeping those within radius of the
		// exact landing point.
		int bx = class_3532.method_15357(pos.field_1352), bz = class_3532.method_15357(pos.field_1350);
		int r = (int) Math.ceil(radius);
		for (int z = -r; z <= r; z++) {
			for (int x = -r; x <= r; x++) {
				double wx = bx + x + 0.5, wz = bz + z + 0.5;
				double d = Math.hypot(wx - pos.field_1352, wz - pos.field_1350);
				if (d > radius) continue;
				// Vertical ray from 0.4 above to 1.1 below the feet; the surface it hits must lie
				// within 0.55 of foot height.
				var hit = client.field_1687.method_17742(new class_3959(
								new class_243(wx, pos.field_1351 + 0.4, wz), new class_243(wx, pos.field_1351 - 1.1, wz),
								class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
				if (hit.method_17783() != class_239.class_240.field_1332) continue;
				if (Math.abs(hit.method_17784().field_1351 - pos.field_1351) > 0.55) continue;
				// Stepping 0.01 below the hit point selects the block whose top was hit, not the
				// cell above it.
				var support = class_2338.method_49638(hit.method_17784().method_1031(0.0, -0.01, 0.0));
				var state = client.field_1687.method_8320(support);
				var shape = state.method_26220(client.field_1687, support);
				if (shape.method_1110() || !state.method_26227().method_15769()
								|| !client.field_1687.method_8320(support.method_10084())
								.method_26220(client.field_1687, support.method_10084()).method_1110()) continue;
				// Only shapes whose bounds cover the whole cell footprint.
				var slab = shape.method_1107();
				if (slab.field_1323 > 0.001 || slab.field_1321 > 0.001
								|| slab.field_1320 < 0.999 || slab.field_1324 < 0.999) continue;
				// Skip cells whose corners are not level with the centre hit.
				double y = hit.method_17784().field_1351;
				boolean flat = true;
				// Four corner rays 0.46 from the centre must each hit within 0.025 of the centre
				// height, rejecting cells with a step or gap near a corner.
				for (double dx : new double[]{-0.46, 0.46})
					for (double dz : new double[]{-0.46, 0.46}) {
						var corner = client.field_1687.method_17742(new class_3959(
										new class_243(wx + dx, y + 0.3, wz + dz), new class_243(wx + dx, y - 0.15, wz + dz),
										class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
						if (corner.method_17783() != class_239.class_240.field_1332 || Math.abs(corner.method_17784().field_1351 - y) > 0.025)
							flat = false;
					}
				if (!flat) continue;
				var model = client.method_1541().method_3349(state);
				var faces = new ArrayList<Face>();
				// The random seed comes from the support's state and position, so a cell always
				// yields the same parts; both directional and null-direction quads are collected.
				for (var part : model.method_68512(class_5819.method_43049(state.method_26190(support)))) {
					for (var dir : class_2350.values()) {
						for (class_777 quad : part.method_68509(dir))
							faces.add(face(client, state, support, quad));
					}
					for (class_777 quad : part.method_68509(null))
						faces.add(face(client, state, support, quad));
				}
				if (faces.isEmpty()) continue;
				tiles.add(new Tile(wx, y, wz, d, state.method_26205(client.field_1687, support).field_16011,
								support, state, model, faces));
			}
		}
		if (tiles.isEmpty()) return;
		while (WAVES.size() >= 4)
			WAVES.removeFirst();
		WAVES.add(new Wave(pos, now, radius, settings.number("duration"), power, tiles, local));
	}

	// Squared-sine bump that reaches each tile later the farther it lies from
	// the centre; zero outside its window.
	public static double pulse(double age, double distance, double radius, double duration) {
		// Each tile starts after distance/radius × 0.55 × duration and lasts 0.45 × duration, so
		// every window closes by duration. Example: radius 4, duration 1, distance 2 gives a delay
		// of 0.275; at age 0.5, u = 0.5 and the value peaks at 1.
		double u = (age - distance / Math.max(1.0, radius) * duration * 0.55) / (duration * 0.45);
		if (u <= 0.0 || u >= 1.0) return 0.0;
		return Math.pow(Math.sin(Math.PI * u), 2.0);
	}

	public static double shake() {
		var client = class_310.method_1551();
		if (client.field_1724 == null || !VisualsByDaldebex.visualModule("shockwave").enabled) return 0.0;
		double now = clock();
		double sum = 0.0;
		for (var w : WAVES) {
			double age = now - w.born;
			// Each wave adds a damped oscillation sin(42·age)·e^(−9·age) during its first 0.55 s,
			// scaled by power and fading linearly to zero 12 blocks from its centre.
			if (age < 0.55)
				sum += Math.sin(age * 42.0) * Math.exp(-age * 9.0) * w.power
								* Math.max(0.0, 1.0 - client.field_1724.method_73189().method_1022(w.center) / 12.0);
		}
		// The sum is clamped to -1..1 before the shake setting and the 1.5 factor apply.
		return Math.clamp(sum, -1.0, 1.0) * VisualsByDaldebex.visualModule("shockwave").number("shake") * 1.5;
	}

	private static void render(class_4587 matrices) {
		renderedQuads = 0;
		var client = class_310.method_1551();
		double now = clock();
		if (client.field_1687 == null || !VisualsByDaldebex.visualModule("shockwave").enabled) return;
		var settings = VisualsByDaldebex.visualModule("shockwave");
		var camera = client.field_1773.method_19418().method_71156();
		var out = BUFFERS.method_73477(LAYER);
		for (var w : WAVES) {
			// Waves more than 40 blocks from the camera are skipped.
			if (w.center.method_1025(camera) > 1600.0) continue;
			for (var tile : w.tiles) {
				double progress = pulse(now - w.born, tile.distance, w.radius, w.duration);
				if (progress < 0.005) continue;
				if (!client.field_1687.method_8320(tile.support).equals(tile.state)) continue;
				// Outer tiles rise less, 70% of a centre tile's lift at the radius: progress 1,
				// height 0.5 and power 1 give 0.35 at the edge.
				double lift = progress * settings.number("height") * w.power * (1.0 - 0.3 * tile.distance / w.radius);
				matrices.method_22903();
				// Moves the origin to the tile's surface centre relative to the camera, 0.008
				// above it; every path after this push must pop.
				matrices.method_22904(tile.x - camera.field_1352, tile.y - camera.field_1351 + 0.008, tile.z - camera.field_1350);
				// Skip tiles whose block model has changed since the wave was spawned.
				if (client.method_1541().method_3349(tile.state) != tile.model) {
					matrices.method_22909();
					continue;
				}
				// Draw the baked quads raised by the current lift.
				var terrain = TERRAIN_BUFFERS.method_73477(TERRAIN);
				var matrix = matrices.method_23760().method_23761();
				// top is the surface height within the support block, 1.0 for a full block;
				// subtracting it puts the model's top at the origin, and the 0.5 offsets centre
				// the unit cell on the tile.
				double top = tile.y - tile.support.method_10264();
				for (var tileFace : tile.faces) {
					var quad = tileFace.quad;
					for (int i = 0; i < 4; i++) {
						var vertex = quad.method_76648(i);
						long uv = quad.method_76649(i);
						terrain.method_22918(matrix, (float) (vertex.x() - 0.5), (float) (vertex.y() - top + lift), (float) (vertex.z() - 0.5))
										.method_22913(class_5611.method_76641(uv), class_5611.method_76642(uv))
										.method_39415(tileFace.color);
					}
					renderedQuads++;
				}
				// Four strips 0.008 wide run along the tile edges, 0.003 above the lifted surface;
				// alpha is progress × 1.3, so they reach full opacity before the peak.
				if (settings.flag("outlines")) {
					int edge = Colors.alpha(settings.color("color"), Math.min(1.0, progress * 1.3));
					double y = lift + 0.003, seam = 0.008;
					quad(out, matrices, edge, -0.5, y, -0.5, 0.5, y, -0.5, 0.5, y, -0.5 + seam, -0.5, y, -0.5 + seam);
					quad(out, matrices, edge, -0.5, y, 0.5 - seam, 0.5, y, 0.5 - seam, 0.5, y, 0.5, -0.5, y, 0.5);
					quad(out, matrices, edge, -0.5, y, -0.5, -0.5 + seam, y, -0.5, -0.5 + seam, y, 0.5, -0.5, y, 0.5);
					quad(out, matrices, edge, 0.5 - seam, y, -0.5, 0.5, y, -0.5, 0.5, y, 0.5, 0.5 - seam, y, 0.5);
				}
				matrices.method_22909();
			}
		}
		// Both sources are flushed once after all waves, terrain before outlines.
		TERRAIN_BUFFERS.method_22993();
		BUFFERS.method_22993();
	}

	// Tint where the game would apply it, darkened by the face shade and by
	// the light level just above the block.
	private static Face face(class_310 client, class_2680 state, class_2338 pos, class_777 quad) {
		// Only quads flagged for tinting get the block colour; others stay white.
		int tint = quad.method_3360()
						? client.method_1505().method_1697(state, client.field_1687, pos, quad.comp_3722()) : 0xFFFFFF;
		double brightness = quad.comp_3725() ? client.field_1687.method_24852(quad.comp_3723(), true) : 1.0;
		// Light above the block scales brightness from 0.35 at level 0 to 1.0 at level 15.
		brightness *= 0.35 + 0.65 * client.field_1687.method_22339(pos.method_10084()) / 15.0;
		return new Face(quad, shade(tint, brightness));
	}

	private static int shade(int color, double factor) {
		// Scales each RGB channel and forces full alpha: factor 0.5 turns 0x808080 into 0x404040;
		// factors from 0 to 1 keep each channel within 0..255.
		return 0xFF000000 | ((int) ((color >> 16 & 255) * factor) << 16)
						| ((int) ((color >> 8 & 255) * factor) << 8) | (int) ((color & 255) * factor);
	}

	// Shades the side faces darker than the top.
	private static void box(class_4588 vertices, class_4587 matrices, double x, double y, double z, double maxX, double maxY, double maxZ, int col) {
		// The top face at maxY keeps the full colour, faces normal to z use 0.7, faces normal to x
		// use 0.8, and no bottom face is drawn.
		quad(vertices, matrices, col, x, maxY, z, maxX, maxY, z, maxX, maxY, maxZ, x, maxY, maxZ);
		quad(vertices, matrices, shade(col, 0.7), x, y, z, maxX, y, z, maxX, maxY, z, x, maxY, z);
		quad(vertices, matrices, shade(col, 0.8), maxX, y, z, maxX, y, maxZ, maxX, maxY, maxZ, maxX, maxY, z);
		quad(vertices, matrices, shade(col, 0.7), maxX, y, maxZ, x, y, maxZ, x, maxY, maxZ, maxX, maxY, maxZ);
		quad(vertices, matrices, shade(col, 0.8), x, y, maxZ, x, y, z, x, maxY, z, x, maxY, maxZ);
	}

	/**
	 * xyz holds four corners as twelve values in drawing order; each vertex samples the texture at
	 * its centre, and each call counts one quad.
	 */
	private static void quad(class_4588 vertices, class_4587 matrices, int color, double... xyz) {
		var matrix = matrices.method_23760().method_23761();
		for (int i = 0; i < 4; i++)
			vertices.method_22918(matrix, (float) xyz[i * 3], (float) xyz[i * 3 + 1], (float) xyz[i * 3 + 2]).method_22913(0.5F, 0.5F).method_39415(color);
		renderedQuads++;
	}

	private Shockwave() {}
}
