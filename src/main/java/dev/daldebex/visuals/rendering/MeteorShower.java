/*
 * Draws a meteor shower in the sky on the client, using one shared meteor field and one spawn
 * schedule held in static fields. The tick callback reseeds both whenever the world object or the
 * enabled state changes. The callback after the main world pass advances the field, asks the
 * schedule how many meteors to emit, and writes quads around the origin into eight prebuilt
 * layers. A translucent base pass and an additive glow pass each draw trails, sparks and heads
 * built from the same per-meteor data.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.modules.world.MeteorArtwork;
import dev.daldebex.visuals.modules.world.MeteorField;
import dev.daldebex.visuals.modules.world.MeteorShowerSchedule;
import dev.daldebex.visuals.util.Colors;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

public final class MeteorShower {
	/**
	 * Holds the live meteors; tick and resetForPreview reseed it, while render advances it and
	 * feeds it new meteors.
	 */
	private static final MeteorField FIELD = new MeteorField();
	/**
	 * Backs BUFFERS and is closed when the client stops, so no frame may draw after that.
	 */
	private static final class_9799 ALLOCATOR = new class_9799(256 * 1024);
	private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
	/**
	 * Indexed [pass][type]: pass 0 uses translucent blending and pass 1 uses additive glow; each
	 * type samples its own MeteorArtwork texture.
	 */
	private static final class_1921[][] LAYERS = new class_1921[2][4];
	private static MeteorShowerSchedule schedule = new MeteorShowerSchedule(0L);
	/**
	 * Eased toward the per-frame target and set back to 0 on every reset, so the shower fades in
	 * again.
	 */
	private static double visibility;
	/**
	 * Kept only for an identity comparison with the client's current world.
	 */
	private static Object world;
	/**
	 * A value of 0 means there is no previous frame, which makes the next frame's dt zero.
	 */
	private static long lastFrame;
	private static boolean wasEnabled;
	/**
	 * Per-frame statistics, cleared at the start of every render call.
	 */
	public static int renderedQuads; public static long lastDrawNanos;
	// Layer types in draw order: trail ribbons, fireball sparks, small heads, fireball heads.
	private static final int[] DRAW_ORDER = {2, 3, 0, 1};

	static {
		// Each pass's pipeline is built once and shared by its four layer types.
		for (int pass = 0; pass < 2; pass++) {
			RenderPipeline pipeline = pipeline(pass == 1);
			for (int type = 0; type < 4; type++)
				LAYERS[pass][type] = RenderLayerAccessor.visuals$of("nova_meteor_shower_" + pass + "_" + type,
					class_12247.method_75927(pipeline)
						.method_75934("Sampler0", MeteorArtwork.texture(type))
						.method_75937().method_75929(256 * 1024).method_75938());
		}
	}

	/**
	 * Glow selects SRC_ALPHA/ONE additive blending. Depth is tested with LEQUAL but never written,
	 * so nearer scenery hides meteors while meteors never hide each other. Culling is off, so
	 * quads show whatever their winding.
	 */
	private static RenderPipeline pipeline(boolean glow) {
		return RenderPipeline.builder()
			.withLocation(class_2960.method_60655("visualbyzephyr", "pipeline/meteor_shower" + (glow ? "_glow" : "")))
			.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/shooting_star"))
			.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/shooting_star"))
			.withUniform("DynamicTransforms", class_10789.field_60031)
			.withUniform("Projection", class_10789.field_60031)
			.withSampler("Sampler0")
			.withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
			.withBlend(glow ? new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE) : BlendFunction.TRANSLUCENT)
			.withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
			.withDepthWrite(false).withCull(false).build();
	}

	public static void init() {
		ClientTickEvents.END_CLIENT_TICK.register(MeteorShower::tick);
		WorldRenderEvents.END_MAIN.register(context -> render(context.matrices()));
		ClientLifecycleEvents.CLIENT_STOPPING.register(context -> ALLOCATOR.close());
	}

	public static void tick(class_310 client) {
		boolean enabled = enabled();
		// Reseeds from nanoTime, so each new world or toggle produces a different sky.
		if (world != client.field_1687 || wasEnabled != enabled) {
			// XORing gives the schedule a seed distinct from the field's, so spawn timing and
			// meteor paths don't share one sequence.
			long seed = System.nanoTime(); FIELD.reset(seed); schedule = new MeteorShowerSchedule(seed ^ 0x4A71CL);
			visibility = 0.0; lastFrame = 0L; world = client.field_1687; wasEnabled = enabled;
		}
	}

	public static boolean enabled() { return VisualsByDaldebex.ready() && VisualsByDaldebex.visualModule("meteorshower").enabled; }
	/**
	 * Wraps ticks into a 24000-tick day with floorMod, so negative values also land in range. The
	 * result fades in from 12500 over 1800 ticks, holds 1 from 14300 to 22200, then fades out by
	 * 23500. At t=13400, smooth(0.5)=0.5 and the second factor is 1, giving 0.5.
	 */
	public static double nightVisibility(long ticks) {
		double t = Math.floorMod(ticks, 24000); return smooth((t - 12500) / 1800) * (1 - smooth((t - 22200) / 1300));
	}
	/**
	 * Clamps to 0..1 and applies 3t²−2t³; for example, 0.25 gives 0.15625.
	 */
	private static double smooth(double t) { t = Math.clamp(t, 0, 1); return t * t * (3 - 2 * t); }

	private static void render(class_4587 matrices) {
		long started = System.nanoTime(); renderedQuads = 0; lastDrawNanos = 0L; class_310 client = class_310.method_1551();
		// Clearing lastFrame here makes the first frame after returning start with dt zero instead
		// of one huge step.
		if (client.field_1687 == null || client.field_1687.method_27983() != class_1937.field_25179 || !enabled()) { lastFrame = 0L; return; }
		// dt is 0 on the first frame or when method_1493 is true. Otherwise it is capped at 0.1 s,
		// so a 250 ms stall advances meteors by only 0.1 s.
		long now = System.nanoTime(); double dt = lastFrame == 0L || client.method_1493() ? 0.0 : Math.min(0.1, (now - lastFrame) / 1e9);
		lastFrame = now;
		VisualConfig.ModuleState state = VisualsByDaldebex.visualModule("meteorshower");
		double target = state.flag("night") ? nightVisibility(client.field_1687.method_8532()) : 1.0;
		double rain = Math.max(client.field_1687.method_8430(1.0f), Storm.running() ? Storm.rain() : 0.0f);
		// Full rain leaves 2% of the target. Easing by 1−exp(−4dt) moves about 6% of the gap per
		// frame at 60 fps and closes about 98% of it within a second.
		target *= 1.0 - Math.clamp(rain, 0, 1) * 0.98; visibility += (target - visibility) * (1 - Math.exp(-dt * 4));
		double quality = Math.min(1.0, Quality.factor()); int cap = MeteorShowerSchedule.cap(state.text("quality"));
		FIELD.update(dt, 0.0, cap, state.number("speed"));
		// Spawning checks the target rather than the eased visibility, so emission follows where
		// visibility is heading.
		int spawn = schedule.update(dt, target > 0.1, state.number("frequency"), state.number("chance"), state.integer("count"), state.flag("shooting"));
		// The field is updated and fed before these checks, so the simulation keeps running while
		// nothing is drawn.
		FIELD.emit(spawn, cap, state.number("speed")); if (visibility < 0.005 || !CameraEnvironment.surface()) return;
		// Tails mix the head colour 35% toward a fixed colour.
		int headColor = state.color("color"), tailColor = Colors.mix(headColor, 0xA8B3CB, 0.35);
		double opacity = 0.8 * visibility, size = 0.38, trail = state.number("trail"), glow = state.flag("glow") ? 0.65 * Quality.glow() : 0.0;
		// Trails use 8 segments on Low quality, 24 on High and 16 otherwise.
		int segments = "Low".equals(state.text("quality")) ? 8 : "High".equals(state.text("quality")) ? 24 : 16;
		Matrix4f matrix = matrices.method_23760().method_23761();
		for (int pass = 0; pass < 2; pass++) {
			// The whole glow pass is skipped when the glow flag is off or the scaled glow is at
			// most 0.01.
			if (pass == 1 && glow <= 0.01) continue;
			for (int type : DRAW_ORDER) {
				// Sparks have no glow layer.
				if (pass == 1 && type == 3) continue;
				class_4588 out = BUFFERS.method_73477(LAYERS[pass][type]);
				for (MeteorField.Meteor m : FIELD.meteors()) {
					// Jitters alpha by seed: seed mod 31 adds a factor from 0.70 to 1.00, so seed
					// 45 gives 0.84.
					double alpha = m.alpha() * opacity * (0.7 + Math.floorMod(m.seed(), 31) / 100.0);
					if (alpha < 0.005) continue;
					boolean fireball = state.flag("large") && m.fireball();
					// Size factor runs from 0.85 to 1.25 by seed mod 101, and fireballs are 1.8
					// times larger; seed 50 gives 0.38×1.05≈0.40.
					double s = size * (0.85 + Math.floorMod(m.seed(), 101) / 250.0) * (fireball ? 1.8 : 1.0);
					// Capping at age makes a young meteor's trail grow from zero.
					double t = Math.min(trail * (fireball ? 1.3 : 1.0), m.age());
					int frame = MeteorArtwork.frame(m.age(), m.seed()); class_243 head = point(m.direction());
					// Each segment spans u0..u1 of the trail. Its alpha falls as (1−u)², so the
					// midpoint carries 0.25 of the head's alpha.
					if (type == 2) for (int i = 0; i < segments; i++) {
						double u0 = (double) i / segments, u1 = (i + 1.0) / segments;
						class_243 a = point(m.direction(u0 * t)), b = point(m.direction(u1 * t));
						// Segments whose side vector is too short are skipped, so no zero-width
						// ribbon is built from it.
						class_243 side = a.method_1036(b.method_1020(a)).method_1029(); if (side.method_1027() < 0.01) continue;
						a = a.method_1019(side.method_1021(m.wakeOffset(u0, 0.18))); b = b.method_1019(side.method_1021(m.wakeOffset(u1, 0.18)));
						double width = s * (pass == 1 ? 2.8 : 1.6), strength = alpha * (pass == 1 ? glow * 0.32 : 1.0);
						ribbon(out, matrix, a, b, side, width, width, u0, u1, Colors.alpha(Colors.mix(headColor, tailColor, u0), strength * (1 - u0) * (1 - u0)), Colors.alpha(Colors.mix(headColor, tailColor, u1), strength * (1 - u1) * (1 - u1)), frame);
					} else if (type == 3 && fireball) {
						// Sparks drifting back along a fireball's trail.
						int count = quality < 0.4 ? 3 : fireball ? 9 : 5;
						for (int i = 1; i <= count; i++) {
							// Sparks are spaced 1/count apart and cycle along the trail as age
							// grows, wrapping back to u=0 at the head.
							double u = (m.age() * 0.38 + (double) i / count) % 1.0; class_243 p = point(m.direction(t * u));
							class_243 side = head.method_1036(p).method_1029();
							// The sideways wave and the downward droop both grow with u, so sparks
							// scatter and sink further from the head.
							double wave = Math.sin(i * 13.7 + (m.seed() & 255)) * u * s * 1.4; p = p.method_1019(side.method_1021(wave)).method_1031(0, -u * u * s * 0.7, 0);
							// sin(uπ)(1−u) fades each spark in near the head and out toward the
							// tail end.
							sprite(out, matrix, p, s * 0.35 * (1 - u * 0.5), Colors.alpha(tailColor, alpha * Math.sin(u * Math.PI) * (1 - u) * 0.9), MeteorArtwork.frame(m.age() * 1.3, m.seed() + i), m.age() * 2.0 + i);
						}
					} else if (type == (fireball ? 1 : 0)) {
						// sin⁶ of the life fraction peaks at half-life: at 0.5 it is 1, widening
						// the glow radius from 1.7s to 3.1s.
						double flash = fireball ? Math.pow(Math.max(0, Math.sin(m.age() / m.duration() * Math.PI)), 6.0) : 0.0;
						double radius = s * (pass == 1 ? 1.7 + flash * 1.4 : 0.85);
						sprite(out, matrix, head, radius, Colors.alpha(headColor, alpha * (pass == 1 ? glow * 0.32 : 1.0)), frame, m.age() * (fireball ? 0.45 : 0.2));
					}
				}
				BUFFERS.method_22993();
			}
		}
		lastDrawNanos = System.nanoTime() - started;
	}

	/**
	 * Places each direction on a sphere of radius 128 around the origin.
	 */
	private static class_243 point(MeteorField.Direction d) { return new class_243(d.x() * 128.0, d.y() * 128.0, d.z() * 128.0); }

	/**
	 * Builds two axes perpendicular to c, using a fixed x axis when c is nearly vertical. It
	 * rotates them by angle and maps the four corners to the frame's texture corners.
	 */
	private static void sprite(class_4588 out, Matrix4f matrix, class_243 c, double r, int color, int frame, double angle) {
		class_243 n = c.method_1029(), right = n.method_1036(new class_243(0, 1, 0)).method_1029();
		if (right.method_1027() < 0.1) right = new class_243(1, 0, 0); class_243 up = right.method_1036(n).method_1029();
		class_243 r0 = right.method_1021(Math.cos(angle) * r).method_1019(up.method_1021(Math.sin(angle) * r));
		class_243 u0 = up.method_1021(Math.cos(angle) * r).method_1020(right.method_1021(Math.sin(angle) * r));
		vertex(out, matrix, c.method_1020(r0).method_1020(u0), MeteorArtwork.u(frame, 0), MeteorArtwork.v(frame, 1), color);
		vertex(out, matrix, c.method_1020(r0).method_1019(u0), MeteorArtwork.u(frame, 0), MeteorArtwork.v(frame, 0), color);
		vertex(out, matrix, c.method_1019(r0).method_1019(u0), MeteorArtwork.u(frame, 1), MeteorArtwork.v(frame, 0), color);
		vertex(out, matrix, c.method_1019(r0).method_1020(u0), MeteorArtwork.u(frame, 1), MeteorArtwork.v(frame, 1), color); renderedQuads++;
	}

	/**
	 * Spans texture u from 0.094 at the head (u0=0) to 0.906 at the tail (u1=1), with v across the
	 * width.
	 */
	private static void ribbon(class_4588 out, Matrix4f matrix, class_243 a, class_243 b, class_243 side, double wa, double wb, double u0, double u1, int ca, int cb, int frame) {
		vertex(out, matrix, a.method_1020(side.method_1021(wa)), MeteorArtwork.u(frame, 0.094 + u0 * 0.812), MeteorArtwork.v(frame, 0), ca);
		vertex(out, matrix, a.method_1019(side.method_1021(wa)), MeteorArtwork.u(frame, 0.094 + u0 * 0.812), MeteorArtwork.v(frame, 1), ca);
		vertex(out, matrix, b.method_1019(side.method_1021(wb)), MeteorArtwork.u(frame, 0.094 + u1 * 0.812), MeteorArtwork.v(frame, 1), cb);
		vertex(out, matrix, b.method_1020(side.method_1021(wb)), MeteorArtwork.u(frame, 0.094 + u1 * 0.812), MeteorArtwork.v(frame, 0), cb); renderedQuads++;
	}

	private static void vertex(class_4588 out, Matrix4f matrix, class_243 point, float u, float v, int color) {
		// Writes position through the matrix, then colour, then texture coordinates, in the order
		// of the pipeline's vertex format.
		out.method_22918(matrix, (float) point.field_1352, (float) point.field_1351, (float) point.field_1350).method_39415(color).method_22913(u, v);
	}

	public static int count() { return FIELD.meteors().size(); }
	/**
	 * Reseeds only the field; the schedule and visibility keep their current state.
	 */
	public static void resetForPreview(long seed) { FIELD.reset(seed); }
	private MeteorShower() { }
}
