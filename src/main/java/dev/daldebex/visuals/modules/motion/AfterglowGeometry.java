/*
 * Draws an afterglow effect as two passes of camera-facing quads into a private buffer set: first
 * small near-white splash particles with translucent blending, then larger tinted light quads with
 * additive blending. Each pass seeds a new Random from the caller's seed, so the same seed gives
 * the same layout on every frame and only t moves the particles. Each pass is flushed before the
 * buffer set is asked for the next layer. The allocator behind the buffers is closed when the
 * client stops.
 */
package dev.daldebex.visuals.modules.motion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.platform.DestFactor;
import com.mojang.blaze3d.platform.SourceFactor;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.Quality;

import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

/** Draws the afterglow splash and light quads, each turned toward the camera. */
final class AfterglowGeometry {
	private static final class_9799 ALLOCATOR = new class_9799(131072);
	private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
	static {
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
	}

	/**
	 * The glow variant uses its own fragment shader and source-alpha-to-one blending, so
	 * overlapping lights add up; the splash variant keeps the sprite shader with translucent
	 * blending. Both test depth with less-or-equal but never write it and draw both faces, so
	 * terrain hides the quads but the quads never hide each other.
	 */
	private static class_1921 layer(boolean glow) {
		RenderPipeline pipeline = RenderPipeline.builder()
			.withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/afterglow" + (glow ? "_light" : "_splash")))
			.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
			.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", glow ? "core/afterglow_light" : "core/player_sprite"))
			.withUniform("DynamicTransforms", class_10789.field_60031)
			.withUniform("Projection", class_10789.field_60031)
			.withSampler("Sampler0")
			.withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
			.withBlend(glow ? new BlendFunction(SourceFactor.SRC_ALPHA, DestFactor.ONE) : BlendFunction.TRANSLUCENT)
			.withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
			.withDepthWrite(false).withCull(false).build();
		// Both variants sample a white texture, so the vertex color alone sets the tint.
		return RenderLayerAccessor.visuals$of("afterglow" + (glow ? "_light" : "_splash"),
			class_12247.method_75927(pipeline).method_75934("Sampler0",
				class_2960.method_60655("visualbyaxolbtc", "textures/armorfx/white.png")).method_75937()
				.method_75929(131072).method_75938());
	}
	private static final class_1921 SPLASH = layer(false), LIGHT = layer(true);

	static void draw(class_4587 matrices, double t, double scale, double opacity, int rgb,
		int seed, double glow, int amount, double density) {
		// The effect fades in over the first 1/14 of t and out over the last quarter; for example,
		// t 0.9 gives 1 × 0.4 × opacity. When t is at or outside 0..1, fade is not positive and
		// nothing is drawn.
		double fade = Math.min(1, t * 14) * Math.min(1, (1 - t) * 4) * opacity;
		if (fade <= 0) return;
		class_4588 out = BUFFERS.method_73477(SPLASH);
		Random random = new Random(seed);
		// The quality factor can lower the count but never raise it, and the result is held to
		// 0..48. For example, amount 20, density 1.5 and factor 0.5 give 15. Both loops use this
		// count.
		int count = Math.clamp((int) (amount * density * Math.min(1, Quality.factor())), 0, 48);
		for (int i = 0; i < count; i++) {
			// Each splash starts at phase × 0.35 and lives for 0.65 of t. For example, phase 0.5
			// at t 0.5 gives u = 0.325 / 0.65 = 0.5, the peak of sin(πu) for both size and alpha.
			double phase = random.nextDouble(), u = (t - phase * 0.35) / 0.65;
			double angle = random.nextDouble() * Math.PI * 2, r = 0.25 + random.nextDouble() * 0.35;
			double y = 0.3 + random.nextDouble() * 1.5 + u * 0.9;
			double size = (0.025 + random.nextDouble() * 0.035) * Math.sin(Math.PI * u) * scale;
			// As for the lights, the check follows every random draw, so a skipped particle does
			// not shift the values of those after it.
			if (u <= 0 || u >= 1) continue;
			matrices.method_22903();
			matrices.method_22904(Math.cos(angle) * r * scale, y * scale, Math.sin(angle) * r * scale);
			matrices.method_22907(class_310.method_1551().field_1773.method_19418().method_23767());
			quad(out, matrices, -size,-size,0, size,-size,0, size,size,0, -size,size,0, argb(0xFFEFFF, fade * Math.sin(Math.PI * u)));
			matrices.method_22909();
		}
		BUFFERS.method_22993();
		out = BUFFERS.method_73477(LIGHT);
		random = new Random(seed + 731);
		for (int i = 0; i < count; i++) {
			// Each light starts at a random point in 0..0.33 and always ends at t 0.8, so later
			// starters live shorter. For example, start 0.2 at t 0.5 gives u = 0.3 / 0.6 = 0.5.
			double start = random.nextDouble() * 0.33, u = (t - start) / (0.8 - start);
			double angle = random.nextDouble() * Math.PI * 2, r = 0.22 + random.nextDouble() * 0.48;
			double y = 0.35 + random.nextDouble() * 1.35, size = 0.23 + random.nextDouble() * 0.19;
			if (u <= 0 || u >= 1) continue;
			// The 0.75 power keeps the envelope near full longer than a plain sine. The angle
			// turns by 0.65 radians over the light's life while it rises by 1.8, so the lights
			// swirl upward.
			double envelope = Math.pow(Math.sin(Math.PI * u), 0.75), x = Math.cos(angle + u * 0.65) * r, z = Math.sin(angle + u * 0.65) * r;
			matrices.method_22903(); matrices.method_22904(x * scale, (y + u * 1.8) * scale, z * scale);
			matrices.method_22907(class_310.method_1551().field_1773.method_19418().method_23767());
			double q = size * scale * (0.6 + 0.4 * envelope);
			// Glow 0 halves the alpha and glow 1 keeps it in full.
			quad(out, matrices, -q,-q,0, q,-q,0, q,q,0, -q,q,0, argb(rgb, fade * envelope * (0.5 + glow * 0.5)));
			matrices.method_22909();
		}
		BUFFERS.method_22993();
	}

	/**
	 * Alpha is clamped to 0..1 and scaled to the top byte, so 0.5 becomes 127; the rest comes from
	 * the low 24 bits of the color.
	 */
	private static int argb(int color, double alpha) { return (int)(255*Math.clamp(alpha,0,1)) << 24 | color & 0xFFFFFF; }
	/**
	 * The four corners are transformed by the current top matrix and paired, in order, with (0,0),
	 * (1,0), (1,1) and (0,1).
	 */
	private static void quad(class_4588 consumer, class_4587 matrices, double x1,double y1,double z1,double x2,double y2,double z2,double x3,double y3,double z3,double x4,double y4,double z4,int color) {
		Matrix4f mat = matrices.method_23760().method_23761();
		consumer.method_22918(mat,(float)x1,(float)y1,(float)z1).method_22913(0,0).method_39415(color);
		consumer.method_22918(mat,(float)x2,(float)y2,(float)z2).method_22913(1,0).method_39415(color);
		consumer.method_22918(mat,(float)x3,(float)y3,(float)z3).method_22913(1,1).method_39415(color);
		consumer.method_22918(mat,(float)x4,(float)y4,(float)z4).method_22913(0,1).method_39415(color);
	}
	private AfterglowGeometry() {}
}
