/*
 * Spawns and draws footprint decals under the local player and nearby players. Each tick advances
 * a pause-aware clock, prunes old or unsupported prints, and feeds each player's position into a
 * per-UUID FootstepTracker. When a tracker reports a step, spawn ray-casts the ground at the foot
 * and at four corners, then stores a flat quad together with the block states under it. At the end
 * of the main world render, render sorts the prints and emits translucent textured quads into a
 * cached layer per style. TRACKS, PRINTS, the clock and the per-tick budget are shared static
 * state.
 */
package dev.daldebex.visuals.modules.motion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.util.Colors;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2488;
import net.minecraft.class_2680;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

public final class Footsteps {
	/**
	 * supports and states are parallel: index 0 is the block under the center and 1 to 4 are under
	 * the corners, in corner order.
	 */
	private record Print(class_243[] corners, class_243 center, class_2338[] supports, class_2680[] states, String style, double born, double duration, boolean left, boolean local) {}

	private static final Map<UUID, FootstepTracker> TRACKS = new HashMap<>();
	private static final List<Print> PRINTS = new ArrayList<>(128);
	/**
	 * One 65536-byte allocator backs every layer's buffer. It is closed when the client stops.
	 */
	private static final class_9799 ALLOCATOR = new class_9799(65536);
	private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
	private static final Map<String, class_1921> LAYERS = new HashMap<>();
	private static final RenderPipeline PIPE = RenderPipeline.builder()
		.withLocation(class_2960.method_60655("visualbyexample", "pipeline/footstep_art"))
		.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
		.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
		.withUniform("DynamicTransforms", class_10789.field_60031)
		.withUniform("Projection", class_10789.field_60031).withSampler("Sampler0")
		.withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
		.withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
		.withDepthWrite(false).withCull(false).build();
	/**
	 * Holds the last seen world, compared by reference so a world change clears all tracks and
	 * prints.
	 */
	private static Object world;
	public static int count() { return PRINTS.size(); }
	/**
	 * Seconds of unpaused time, used for print ages, frames and fades.
	 */
	private static double time;
	private static long clock;
	/**
	 * New prints allowed per tick, shared across all players.
	 */
	private static int budget;

	public static void init() {
		WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
	}

	private static double clock(class_310 client) {
		long now = System.nanoTime();
		// The first call only records the clock. Gaps are capped at 0.1 s so a stall does not age
		// prints all at once, and paused time is not added.
		if (clock != 0 && !client.method_1493()) time += Math.min(0.1, (now - clock) / 1_000_000_000d);
		clock = now;
		return time;
	}

	public static int tint(VisualConfig.ModuleState module, double age) {
		int color = module.flag("designColors") ? 0xffffffff : module.color("color");
		return Colors.alpha(color, age * module.number("opacity"));
	}

	public static void tick(class_310 client) {
		double now = clock(client);
		VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("footsteps");
		// Clearing happens before the null checks, so prints from a previous world never carry
		// over.
		if (world != client.field_1687 || !module.enabled) { TRACKS.clear(); PRINTS.clear(); world = client.field_1687; }
		if (client.field_1687 == null || client.field_1724 == null || !module.enabled) return;
		// A print is dropped once expired, when its local/others toggle is off, or when any block
		// under it has changed.
		PRINTS.removeIf(print -> now - print.born >= print.duration
			|| (print.local ? !module.flag("local") : !module.flag("others")) || !supported(client, print));
		// The limit is at least 8 and scales down only when the quality factor is below 1.
		// Example: limit 100 at factor 0.5 gives 50.
		int limit = Math.max(8, (int) (module.integer("limit") * Math.min(1d, Quality.factor())));
		while (PRINTS.size() > limit) PRINTS.removeFirst();
		budget = 8;
		Set<UUID> live = new HashSet<>();
		track(client, client.field_1724, now, module, live);
		if (module.flag("others")) for (class_742 player : client.field_1687.method_18456()) if (player != client.field_1724) track(client, player, now, module, live);
		// Trackers of players not visited this tick are discarded.
		TRACKS.keySet().retainAll(live);
	}

	private static void track(class_310 client, class_742 player, double now, VisualConfig.ModuleState module, Set<UUID> live) {
		boolean local = player == client.field_1724;
		if (!(local ? module.flag("local") : module.flag("others"))) return;
		// A squared distance of 1024 means players beyond 32 blocks are skipped.
		if (player.method_5858(client.field_1724) > 1024d) return;
		live.add(player.method_5667());
		FootstepTracker state = TRACKS.computeIfAbsent(player.method_5667(), ignored -> new FootstepTracker());
		class_243 pos = player.method_73189();
		boolean exclude = player.method_7325() || !player.method_5805() || player.method_5765() || player.method_5799()
			|| player.method_5771() || player.method_6101() || player.method_6128() || player.method_31549().field_7479;
		boolean ground = player.method_24828();
		// Small airborne gaps (slabs, step-ups) still count as grounded when a surface is close below.
		if (!ground && !exclude && Math.abs(player.method_18798().field_1351) < 0.08) {
			double surface = surface(client, player, pos.field_1352, pos.field_1351, pos.field_1350);
			ground = Double.isFinite(surface) && Math.abs(surface - pos.field_1351) <= 0.14;
		}
		if (state.update(pos.field_1352, pos.field_1351, pos.field_1350, ground, exclude, module.number("spacing"), player.field_6283))
			spawn(client, player, pos, state.dx, state.dz, state.left(), local, now, module);
	}

	private static boolean supported(class_310 client, Print print) {
		// Any state mismatch at any of the five supports invalidates the print.
		for (int i = 0; i < print.supports.length; i++) if (!client.field_1687.method_8320(print.supports[i]).equals(print.states[i])) return false;
		return true;
	}

	private static double surface(class_310 client, class_742 player, double x, double y, double z) {
		// Scans from 0.6 above to 0.65 below the given height, ignoring the player itself. A miss
		// yields NaN, which every caller checks with isFinite.
		class_3965 hit = client.field_1687.method_17742(new class_3959(new class_243(x, y + 0.6, z), new class_243(x, y - 0.65, z),
			class_3959.class_3960.field_17558, class_3959.class_242.field_1348, player));
		if (hit.method_17783() != class_239.class_240.field_1332) return Double.NaN;
		class_243 point = hit.method_17784();
		// Lifting the hit slightly selects the cell on or above the struck face, where a snow
		// layer or fluid would be.
		class_2338 pos = class_2338.method_49638(point.method_1031(0, 0.001, 0));
		class_2680 state = client.field_1687.method_8320(pos);
		if (!client.field_1687.method_8316(pos).method_15769()) return Double.NaN;
		// Snow layers are thinner than their collision hit suggests; use the layer height instead.
		return state.method_27852(class_2246.field_10477) ? pos.method_10264() + state.method_11654(class_2488.field_11518) / 8d : point.field_1351;
	}

	private static void spawn(class_310 client, class_742 player, class_243 pos, double dx, double dz, boolean left, boolean local, double now, VisualConfig.ModuleState module) {
		// Checked before decrementing, so once the budget hits 0 every further step this tick is
		// dropped.
		if (budget-- <= 0) return;
		// (rx, rz) is the walk direction turned 90 degrees. Each foot sits 0.14 to one side, with
		// left on the negative side.
		double side = (left ? -0.14 : 0.14), rx = -dz, rz = dx;
		// Example: size 0.6 with the Dino multiplier 1.3 gives a radius of 0.39.
		double x = pos.field_1352 + rx * side, z = pos.field_1350 + rz * side, radius = module.number("size") * 0.5
			* (FootstepDesigns.isImported(module.text("style")) ? FootstepDesigns.imported(module.text("style")).size() : 1f);
		double y = surface(client, player, x, pos.field_1351, z);
		// The ground under the foot must lie within 0.30 of the player's height.
		if (!Double.isFinite(y) || Math.abs(y - pos.field_1351) > 0.30) return;
		class_243[] corners = new class_243[4];
		boolean valid = false;
		// Shrink the print until all four corners rest on the same surface.
		for (int attempt = 0; attempt < 4 && !valid; attempt++, radius *= 0.65) {
			valid = true;
			for (int i = 0; i < 4; i++) {
				// Corners run (-side,-forward), (-side,+forward), (+side,+forward),
				// (+side,-forward) around the quad; render's UV choice relies on this order.
				double lateral = i < 2 ? -1d : 1d, forward = i == 1 || i == 2 ? 1d : -1d;
				double cx = x + rx * radius * lateral + dx * radius * forward, cz = z + rz * radius * lateral + dz * radius * forward;
				double cy = surface(client, player, cx, pos.field_1351, cz);
				// Each corner must be within 0.06 of the center height, otherwise this size is
				// rejected.
				if (!Double.isFinite(cy) || Math.abs(cy - y) > 0.06) { valid = false; break; }
				corners[i] = new class_243(cx, cy + 0.018, cz);
			}
		}
		if (!valid) return;
		class_2338[] supports = new class_2338[5]; class_2680[] states = new class_2680[5];
		supports[0] = class_2338.method_49637(x, y - 0.01, z);
		// 0.028 below the lifted corner is 0.01 under the surface, inside the supporting block.
		for (int i = 0; i < 4; i++) supports[i + 1] = class_2338.method_49638(corners[i].method_1031(0, -0.028, 0));
		for (int i = 0; i < 5; i++) states[i] = client.field_1687.method_8320(supports[i]);
		int limit = Math.max(8, (int) (module.integer("limit") * Math.min(1d, Quality.factor())));
		while (PRINTS.size() >= limit) PRINTS.removeFirst();
		// Duration is captured at spawn, so later config changes affect only new prints.
		PRINTS.add(new Print(corners, new class_243(x, y, z), supports, states, module.text("style"), now, module.number("duration"), left, local));
	}

	public static int renderedQuads;
	public static long lastDrawNanos;

	private static void render(class_4587 matrices) {
		renderedQuads = 0; lastDrawNanos = 0;
		class_310 client = class_310.method_1551();
		double now = clock(client);
		VisualConfig.ModuleState module = VisualsByDaldebex.visualModule("footsteps");
		if (client.field_1687 == null || !module.enabled || PRINTS.isEmpty()) return;
		long work = System.nanoTime();
		class_243 camera = client.field_1773.method_19418().method_71156();
		Matrix4f matrix = matrices.method_23760().method_23761();
		// Sorting farthest first lets nearer translucent prints blend over farther ones. The sort
		// reorders PRINTS itself.
		PRINTS.sort(Comparator.comparingDouble(print -> -print.center.method_1025(camera)));
		for (Print print : PRINTS) {
			double age = now - print.born, alpha = FootstepDesigns.opacity(age / print.duration);
			// Prints beyond 40 blocks (1600 squared) or nearly transparent are skipped.
			if (alpha < 0.005 || print.center.method_1025(camera) > 1600d) continue;
			boolean imported = FootstepDesigns.isImported(print.style);
			// Imported styles need one layer per foot because each foot can use a different
			// texture; a built-in style shares one layer for both feet.
			String key = print.style + (imported ? (print.left ? "_left" : "_right") : "");
			class_1921 layer = LAYERS.computeIfAbsent(key, ignored -> RenderLayerAccessor.visuals$of("visuals_footsteps_" + FootstepDesigns.index(print.style),
				class_12247.method_75927(PIPE).method_75934("Sampler0", FootstepDesigns.texture(print.style, print.left)).method_75937().method_75929(65536).method_75938()));
			class_4588 buffer = BUFFERS.method_73477(layer);
			int frame = FootstepDesigns.frame(age, module.number("speed")), color = tint(module, alpha);
			for (int i = 0; i < 4; i++) {
				// Built-in left prints are mirrored by flipping u; imported ones rely on their own
				// texture instead.
				double u = i < 2 ? 0 : 1; if (print.left && !imported) u = 1 - u;
				double v = i == 1 || i == 2 ? 0 : 1;
				class_243 corner = print.corners[i].method_1020(camera);
				// Built-in UVs select one cell of a 6 by 4 sheet: column frame % 6, row frame / 6.
				// Example: frame 20 maps to column 2, row 3, so u spans 2/6 to 3/6 and v spans 3/4
				// to 1.
				buffer.method_22918(matrix, (float) corner.field_1352, (float) corner.field_1351, (float) corner.field_1350).method_22913((float) (imported ? u : (frame % 6 + u) / 6d), (float) (imported ? v : (frame / 6 + v) / 4d)).method_39415(color);
			}
			renderedQuads++;
		}
		// Draws every buffered layer in one flush.
		BUFFERS.method_22993(); lastDrawNanos = System.nanoTime() - work;
	}
}
