/*
 * Simulates and draws leaves drifting down from leaf-tagged blocks near the player. Each client
 * tick refreshes a list of leaf-block sources by random sampling, then advances every live leaf
 * with wind, flutter and fall. When ground mode is on, a leaf can settle on an upward face, and
 * new leaves are spawned from a fractional emission budget. After the main world pass, render
 * draws each leaf back to front as a translucent hexagon textured from its block's sprite,
 * interpolating between the previous and current tick positions. LEAVES, SOURCES and the saved
 * world are shared by both callbacks and reset when the world changes or the effect turns off.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_10789;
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
import net.minecraft.class_3481;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

public final class FallingLeaves {

	/**
	 * Live leaves, appended on spawn. render sorts this list in place farthest-first, so the
	 * removeFirst trim at the end of tick drops the farthest leaves once a frame has been drawn.
	 */
	private static final List<Leaf> LEAVES = new ArrayList<>();
	/**
	 * Leaf-block positions that can emit leaves, limited to 256 by the scan loop. Each tick prunes
	 * entries that are out of range, in unloaded chunks or no longer leaf-tagged.
	 */
	private static final List<class_2338> SOURCES = new ArrayList<>();
	private static final Random RANDOM = new Random();
	/**
	 * World seen on the previous tick, compared only by identity. A mismatch clears all state so
	 * leaves never carry over between worlds.
	 */
	private static Object world;
	private static int ticks;
	/**
	 * Fractional spawn budget. Each tick adds to it, and each spawn attempt spends one unit. It is
	 * clamped at 4, so a tick makes at most four attempts.
	 */
	private static double emissions;

	/**
	 * Backing memory for BUFFERS, 1 << 18 = 262144 bytes, closed when the client stops.
	 */
	private static final class_9799 ALLOCATOR = new class_9799(1 << 18);
	private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
	/**
	 * Layer for leaf quads: translucent blending with an LEQUAL depth test, no depth writes so
	 * overlapping leaves do not hide each other, no culling so both faces show, and a texture
	 * bound to Sampler0 for sprite UVs.
	 */
	private static final class_1921 LAYER = RenderLayerAccessor.visuals$of("daldebex_falling_leaves",
			class_12247.method_75927(RenderPipeline.builder()
					.withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/falling_leaves"))
					.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
					.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
					.withUniform("DynamicTransforms", class_10789.field_60031)
					.withUniform("Projection", class_10789.field_60031)
					.withSampler("Sampler0").withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
					.withBlend(BlendFunction.TRANSLUCENT).withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
					.withDepthWrite(false).withCull(false).build())
					.method_75934("Sampler0", class_1059.field_5275).method_75937()
					.method_75929(1 << 18).method_75938());

	/**
	 * Call once during client setup. Registers the tick simulation, the end-of-main-pass render
	 * and the release of ALLOCATOR at shutdown.
	 */
	public static void init() {
		ClientTickEvents.END_CLIENT_TICK.register(FallingLeaves::tick);
		WorldRenderEvents.END_MAIN.register(c -> render(c.matrices()));
		ClientLifecycleEvents.CLIENT_STOPPING.register(c -> ALLOCATOR.close());
	}

	/**
	 * Reused settings object, returned when only WindFX drives the leaves; it is refilled on every
	 * call.
	 */
	private static final VisualConfig.ModuleState WIND_LEAVES = new VisualConfig.ModuleState();

	/**
	 * Returns the module's own settings while it is enabled. Otherwise it copies them and
	 * overrides density 8, distance 16, Low quality, no ground settling, colors on and wind 1,
	 * keeping the remaining keys such as fall, size, lifetime and rotation.
	 */
	private static VisualConfig.ModuleState settings() {
		VisualConfig.ModuleState own = VisualsByDaldebex.visualModule("fallingleaves");
		if (own.enabled)
			return own;
		WIND_LEAVES.values.clear();
		WIND_LEAVES.values.putAll(own.values);
		WIND_LEAVES.values.put("density", 8.0d);
		WIND_LEAVES.values.put("distance", 16.0d);
		WIND_LEAVES.values.put("quality", "Low");
		WIND_LEAVES.values.put("ground", false);
		WIND_LEAVES.values.put("colors", true);
		WIND_LEAVES.values.put("wind", 1.0d);
		return WIND_LEAVES;
	}

	private static boolean enabled() {
		return VisualsByDaldebex.ready() && (VisualsByDaldebex.visualModule("fallingleaves").enabled || WindFX.leaves());
	}

	private static void tick(class_310 c) {
		// The reset runs before the enabled check below, so switching the effect off also empties
		// both lists and the budget.
		if (world != c.field_1687 || !enabled()) {
			world = c.field_1687;
			LEAVES.clear();
			SOURCES.clear();
			emissions = 0.0d;
		}
		if (!enabled() || c.field_1687 == null || c.field_1724 == null || c.method_1493())
			return;
		ticks++;
		VisualConfig.ModuleState s = settings();
		class_243 center = c.field_1724.method_73189();
		double distance = s.number("distance");
		// Particle cap taken from the quality text. It also sets cap / 2 source scans per tick and
		// the cap / 3 limit on grounded leaves.
		int cap = LeafMath.cap(s.text("quality"));
		// Distances are compared squared against the player's block. Block x and z shifted right
		// by 4 give the chunk whose loaded state is checked.
		SOURCES.removeIf(p -> p.method_10262(c.field_1724.method_24515()) > distance * distance
				|| !c.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4)
				|| !c.field_1687.method_8320(p).method_26164(class_3481.field_15503));
		// Samples a box of ±distance horizontally, from 4 below the player to min(24, distance)
		// above; with distance 16 that is y − 4 to y + 12. Only new positions that are in range,
		// loaded and leaf-tagged are kept.
		for (int i = 0, scans = cap / 2; i < scans && SOURCES.size() < 256; i++) {
			class_2338 p = class_2338.method_49637(center.field_1352 + (RANDOM.nextDouble() * 2.0d - 1.0d) * distance,
					center.field_1351 - 4.0d + RANDOM.nextDouble() * Math.min(24.0d, distance),
					center.field_1350 + (RANDOM.nextDouble() * 2.0d - 1.0d) * distance);
			if (p.method_10262(c.field_1724.method_24515()) <= distance * distance
					&& c.field_1687.method_8393(p.method_10263() >> 4, p.method_10260() >> 4)
					&& c.field_1687.method_8320(p).method_26164(class_3481.field_15503) && !SOURCES.contains(p))
				SOURCES.add(p);
		}
		// Rain strength comes from Storm while it runs, otherwise from the world. LeafMath.weather
		// turns it into the emission multiplier.
		double rain = Storm.running() ? Storm.rain() : c.field_1687.method_8430(1.0f);
		double weather = LeafMath.weather(rain, Storm.running()), time = ticks * 0.05d;
		// When only WindFX drives the leaves and its weather flag is off, emission ignores the
		// weather.
		if (!VisualsByDaldebex.visualModule("fallingleaves").enabled && WindFX.enabled()
				&& !VisualsByDaldebex.visualModule("windfx").flag("weather"))
			weather = 1.0d;
		// Counts grounded leaves met so far in this pass. Once it exceeds cap / 3, later grounded
		// leaves are removed.
		int settled = 0;
		Iterator<Leaf> leaf = LEAVES.iterator();
		while (leaf.hasNext()) {
			Leaf l = leaf.next();
			// The position is saved before any move so render can interpolate between ticks.
			l.previous = l.pos;
			l.age++;
			class_2338 at = class_2338.method_49638(l.pos);
			// age counts ticks and life is in seconds, so the age is scaled by 0.05. A leaf is
			// removed when it expires, leaves the range around the player or enters an unloaded
			// chunk.
			if (l.age * 0.05d >= l.life || l.pos.method_1025(center) > distance * distance
					|| !c.field_1687.method_8393(at.method_10263() >> 4, at.method_10260() >> 4)) {
				leaf.remove();
				continue;
			}
			// The world light value is divided by 15, clamped and mapped onto 0.18..1, so leaves
			// in the dark stay faintly visible.
			l.light = 0.18d + 0.82d * Math.clamp(
					c.field_1687.method_22335(at, c.field_1687.method_8594()) / 15.0d, 0.0d, 1.0d);
			if (l.ground) {
				l.groundAge++;
				settled++;
				// A grounded leaf lasts at most min(120, life × 10) ticks; for example, a life of
				// 8 s gives 80 ticks.
				if (!s.flag("ground") || l.groundAge > Math.min(120.0d, l.life * 10.0d) || settled > cap / 3) {
					leaf.remove();
					continue;
				}
				// Short ray from 0.05 above to 0.12 below the leaf. If it hits nothing, the
				// support is gone and the leaf falls again.
				class_3965 support = c.field_1687.method_17742(new class_3959(l.pos.method_1031(0.0d, 0.05d, 0.0d),
						l.pos.method_1031(0.0d, -0.12d, 0.0d), class_3959.class_3960.field_17558,
						class_3959.class_242.field_1348, c.field_1724));
				if (support.method_17783() == class_239.class_240.field_1333) {
					l.ground = false;
					l.groundAge = 0;
				}
				continue;
			}
			// Velocity is per tick, 0.05 of a per-second speed. On x it is global wind times the
			// wind setting plus flutter; on y the fall setting times a factor wobbling between
			// 0.22 and 0.48; on z wind plus a cosine sway.
			double flutter = LeafMath.flutter(time, l.phase);
			AtmosphericWind.Flow flow = AtmosphericWind.sample(time);
			class_243 velocity = new class_243(
					(flow.x() * s.number("wind") + flutter * 0.18d) * 0.05d,
					-s.number("fall") * (0.35d + 0.13d * Math.sin(time * 2.0d + l.phase)) * 0.05d,
					(flow.z() * s.number("wind") + Math.cos(time * 1.3d + l.phase) * 0.13d) * 0.05d);
			class_243 next = l.pos.method_1019(velocity);
			class_2338 nextBlock = class_2338.method_49638(next);
			if (!c.field_1687.method_8393(nextBlock.method_10263() >> 4, nextBlock.method_10260() >> 4)) {
				leaf.remove();
				continue;
			}
			class_3965 hit = c.field_1687.method_17742(new class_3959(l.pos, next,
					class_3959.class_3960.field_17558, class_3959.class_242.field_1347, c.field_1724));
			// Any hit along this tick's move either grounds the leaf or removes it.
			if (hit.method_17783() != class_239.class_240.field_1333) {
				// A leaf settles only with ground mode on, on an upward face, on a block with no
				// fluid and not on another leaf block.
				if (s.flag("ground") && hit.method_17780() == class_2350.field_11036
						&& c.field_1687.method_8316(hit.method_17777()).method_15769()
						&& !c.field_1687.method_8320(hit.method_17777()).method_26164(class_3481.field_15503)) {
					// The 0.016 lift keeps the leaf just above the surface. settledRotation
					// freezes the spin angle that render would otherwise keep deriving from age.
					l.pos = hit.method_17784().method_1031(0.0d, 0.016d, 0.0d);
					l.ground = true;
					l.groundAge = 0;
					l.settledRotation = l.phase + l.age * 0.05d * s.number("rotation")
							* (0.5d + l.shape);
				} else {
					leaf.remove();
				}
			} else {
				l.pos = next;
			}
		}
		// Adds density × weather × 0.05 per tick, reduced when Quality.factor is below 1. Density
		// 8 at full weather adds 0.4, about one leaf every 2.5 ticks.
		emissions = Math.min(4.0d, emissions + s.number("density") * weather * 0.05d
				* Math.min(1.0d, Quality.factor()));
		while (emissions >= 1.0d) {
			emissions -= 1.0d;
			// Reaching the cap or having no sources ends spawning; the unspent budget stays, up to
			// the clamp of 4.
			if (LEAVES.size() >= cap || SOURCES.isEmpty())
				break;
			class_2338 p = SOURCES.get(RANDOM.nextInt(SOURCES.size()));
			class_2680 state = c.field_1687.method_8320(p);
			// The block may have changed since it was scanned. Skipping still consumes the unit.
			if (!state.method_26164(class_3481.field_15503))
				continue;
			// Spawns just under the leaf block, inset 0.1 from its edges. It only spawns if that
			// spot has an empty collision shape and no fluid.
			class_243 pos = new class_243(p.method_10263() + 0.1d + RANDOM.nextDouble() * 0.8d,
					p.method_10264() - 0.035d, p.method_10260() + 0.1d + RANDOM.nextDouble() * 0.8d);
			class_2338 below = class_2338.method_49638(pos);
			if (c.field_1687.method_8320(below).method_26220(c.field_1687, below).method_1110()
					&& c.field_1687.method_8316(below).method_15769()) {
				// Uses the client's tint for the block when colors is on, otherwise a fixed color.
				// A returned −1 becomes white.
				int tint = s.flag("colors") ? c.method_1505().method_1697(state, c.field_1687, p, 0)
						: 0xBCC58C;
				if (tint == -1)
					tint = 0xFFFFFF;
				// Size varies from 0.7 to 1.3 times the size setting, and life from 0.85 to 1.0
				// times the lifetime setting.
				LEAVES.add(new Leaf(pos, state, tint, s.number("size") * (0.7d + RANDOM.nextDouble() * 0.6d),
						s.number("lifetime") * (0.85d + RANDOM.nextDouble() * 0.15d)));
			}
		}
		// Keeps the list within the cap even after the quality was lowered.
		while (LEAVES.size() > cap)
			LEAVES.removeFirst();
	}

	private static void render(class_4587 matrices) {
		class_310 c = class_310.method_1551();
		// Drawing is skipped unless the current world is the one the last tick saw, so stale
		// leaves never appear.
		if (!enabled() || c.field_1687 == null || world != c.field_1687 || LEAVES.isEmpty())
			return;
		VisualConfig.ModuleState s = settings();
		class_243 camera = c.field_1773.method_19418().method_71156();
		// Fraction of the current tick, used to interpolate position, age and fades.
		float delta = c.method_61966().method_60637(false);
		// Farthest first, so translucent leaves blend over those behind them, since depth writes
		// are off.
		LEAVES.sort(java.util.Comparator.comparingDouble(l -> -l.pos.method_1025(camera)));
		matrices.method_22903();
		// After this translation, world positions are written relative to the camera.
		matrices.method_22904(-camera.field_1352, -camera.field_1351, -camera.field_1350);
		var m = matrices.method_23760().method_23761();
		var out = BUFFERS.method_73477(LAYER);
		for (Leaf l : LEAVES) {
			double age = (l.age + delta) * 0.05d;
			// Multiplies the lifetime fade, the opacity setting and a 4-block fade at the edge of
			// the range; with distance 16, a leaf 14 away gets 0.5.
			double alpha = LeafMath.fade(age, l.life) * s.number("opacity")
					* Math.clamp((s.number("distance") - l.pos.method_1022(camera)) / 4.0d, 0.0d, 1.0d);
			// Grounded leaves also fade over the last 25 ticks of their ground time.
			if (l.ground)
				alpha *= Math.clamp(
						(Math.min(120.0d, l.life * 10.0d) - l.groundAge - delta) / 25.0d, 0.0d, 1.0d);
			if (alpha < 0.004d)
				continue;
			class_243 pos = l.previous.method_35590(l.pos, delta);
			double rot = l.phase + age * s.number("rotation") * (0.5d + l.shape);
			double tilt = LeafMath.flutter(age, l.phase) * 0.8d;
			// Tilt eases to zero over the first 5 ground ticks so a landing leaf lies flat, and
			// its spin holds the stored angle.
			double settle = l.ground ? Math.clamp((l.groundAge + delta) / 5.0d, 0.0d, 1.0d) : 0.0d;
			tilt *= 1.0d - settle;
			if (l.ground)
				rot = l.settledRotation;
			// right is horizontal at angle rot and narrowed by shape. up is tipped out of the
			// horizontal plane by tilt, so the leaf swings about its right axis.
			class_243 right = new class_243(Math.cos(rot), 0.0, Math.sin(rot)).method_1021(l.size * l.shape);
			class_243 up = new class_243(-Math.sin(rot) * Math.cos(tilt), Math.sin(tilt), Math.cos(rot) * Math.cos(tilt))
					.method_1021(l.size);
			class_1058 sprite = c.method_1541().method_3351().method_3339(l.state);
			int rgb = 0;
			// Each of the three 8-bit color channels is scaled by light; alpha goes in the top
			// byte.
			for (int shift = 0; shift <= 16; shift += 8)
				rgb |= (int) ((l.color >>> shift & 255) * l.light) << shift;
			int color = (int) (alpha * 255.0d) << 24 | rgb;
			// Hexagon outline in leaf space, with x and y in −1..1, reused as texture coordinates.
			double[] xx = { 0, 0.7d, 1, 0, -1, -0.7d };
			double[] yy = { -1, -0.45d, 0.25d, 1, 0.25d, -0.45d };
			// Four fan triangles from vertex 0. Each is written as four vertices (0, j, j+1, j+1),
			// repeating the last so the quad collapses to a triangle.
			for (int j = 1; j < 5; j++) {
				for (int k = 0; k < 4; k++) {
					int index = k == 0 ? 0 : k == 1 ? j : j + 1;
					double x = xx[index], y = yy[index];
					class_243 v = pos.method_1019(right.method_1021(x)).method_1019(up.method_1021(y));
					// Maps x and y from −1..1 linearly onto the sprite's u and v range.
					float u = (float) (sprite.method_4594() + (sprite.method_4577()
							- sprite.method_4594()) * (x * 0.5d + 0.5d));
					float vv = (float) (sprite.method_4593() + (sprite.method_4575()
							- sprite.method_4593()) * (y * 0.5d + 0.5d));
					out.method_22918(m, (float) v.field_1352, (float) v.field_1351,
							(float) v.field_1350).method_22913(u, vv).method_39415(color);
				}
			}
		}
		// Flushes the buffered vertices before the matrix is popped.
		BUFFERS.method_22993();
		matrices.method_22909();
	}

	/**
	 * Per-leaf state. pos and previous are tick positions, age and groundAge count ticks, and life
	 * is in seconds.
	 */
	private static class Leaf {
		class_243 pos;

		class_243 previous;
		final class_2680 state;
		final int color;
		final double phase, size, life, shape;

		int age;

		int groundAge;

		double light = 0.7d;

		double settledRotation;

		boolean ground;

		Leaf(class_243 position, class_2680 state, int color, double size, double life) {
			this.previous = position;
			this.pos = position;
			this.state = state;
			this.color = color;
			this.size = size;
			this.life = life;
			// A random phase in 0..6.28 desynchronizes flutter and rotation. shape, from 0.55 to
			// 0.85, sets the width relative to the height.
			this.phase = RANDOM.nextDouble() * 6.28d;
			this.shape = 0.55d + RANDOM.nextDouble() * 0.3d;
		}
	}

	private FallingLeaves() {
	}
}
