/*
 * Builds and draws the translucent geometry of a kill animation at progress t from 0 to 1, seeded
 * so that every frame with the same seed redraws the same shapes. One module-wide allocator,
 * buffer source and layer are shared by all calls, and the allocator is closed when the client
 * stops. The "Prismatic Burst" style draws tumbling double pyramids and returns early. Every other
 * style draws a dark ground disc with tinted cracks, and "Chain Burial" adds three chain strands
 * that close in and then sink. Each branch ends with a call on BUFFERS after its quads are queued.
 */
package dev.daldebex.visuals.modules.motion;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.rendering.Quality;
import dev.daldebex.visuals.util.Colors;

import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_7833;
import net.minecraft.class_9799;

import org.joml.Matrix4f;

final class KillAnimationGeometry {
	private static final class_9799 ALLOCATOR = new class_9799(131072);
	private static final class_4597.class_4598 BUFFERS = class_4597.method_22991(ALLOCATOR);
	/**
	 * The pipeline blends translucently, tests depth with LEQUAL, writes no depth and culls
	 * nothing, so both sides of every quad show and overlapping faces never hide each other.
	 * Sampler0 is bound to one metal texture that every quad samples.
	 */
	private static final class_1921 LAYER = RenderLayerAccessor.visuals$of(
			"visuals_kill_animation",
			class_12247.method_75927(RenderPipeline.builder()
							.withLocation(class_2960.method_60655("visualbyaxolbtc", "pipeline/kill_animation"))
							.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
							.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/player_sprite"))
							.withUniform("DynamicTransforms", class_10789.field_60031)
							.withUniform("Projection", class_10789.field_60031)
							.withSampler("Sampler0")
							.withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382)
							.withBlend(BlendFunction.TRANSLUCENT)
							.withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
							.withDepthWrite(false)
							.withCull(false)
							.build())
					.method_75934("Sampler0", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/metal.png"))
					.method_75937().method_75929(131072).method_75938());
	static {
		ClientLifecycleEvents.CLIENT_STOPPING.register(client -> ALLOCATOR.close());
	}

	private KillAnimationGeometry() {}

	static void draw(class_4587 matrices, String style, double t, double scale, double opacity, int tint, int seed) {
		final class_4588 out = BUFFERS.method_73477(LAYER);
		// Alpha envelope: a fast fade-in and a slower fade-out, times opacity. At t = 0.05 it is
		// 0.6, at t = 0.5 it is 1, and at t = 0.9 it is 0.5, each times opacity.
		final double fade = Math.min(1, t * 12) * Math.min(1, (1 - t) * 5) * opacity;
		// Seeding from seed keeps the random sequence the same on every frame, so particles and
		// cracks do not flicker between frames.
		final Random random = new Random(seed);
		if (style.equals("Prismatic Burst")) {
			// Uses 16 particles when Quality.factor() is below 0.5, otherwise 28.
			final int count = Quality.factor() < 0.5 ? 16 : 28;
			for (int i = 0; i < count; i++) {
				// Each particle starts up to 0.08 late and still ends at t = 1. With start 0.04
				// and t 0.52, life = 0.48 / 0.96 = 0.5.
				final double start = random.nextDouble() * 0.08, life = Math.clamp((t - start) / (1 - start), 0, 1);
				final double angle = random.nextDouble() * Math.PI * 2, speed = 0.4 + random.nextDouble() * 0.8;
				final double x = Math.cos(angle) * life * speed * scale, z = Math.sin(angle) * life * speed * scale;
				// Height is a random base plus a parabola in life, so a particle rises and then
				// falls back.
				final double y = (1.6 * random.nextDouble() + 1.3 * life - 0.9 * life * life) * scale;
				// sin(PI * life) shrinks a particle to zero size at both ends of its life.
				final double size = (0.035 + 0.035 * random.nextDouble()) * Math.sin(Math.PI * life) * scale;
				// All five random draws for this particle happen above this skip, so skipped
				// particles do not shift the values of later particles.
				if (life <= 0 || life >= 1) continue;
				// Every fourth particle takes the caller's tint; the rest cycle through three
				// fixed colours.
				final int rgb = switch (i % 4) { case 0 -> 0xFFD887; case 1 -> 0xFF98DF; case 2 -> 0xE8DCFF; default -> tint; };
				matrices.method_22903();
				matrices.method_22904(x, y, z);
				matrices.method_22907(class_7833.field_40716.rotation((float) (angle + life * 2)));
				matrices.method_22907(class_7833.field_40718.rotation((float) (life * 1.4 + i * 0.7)));
				// Four sides around a square base of radius size * 1.8 form a double pyramid: the
				// upper apex is at size * 4 and the lower apex at -size * 3.
				for (int face = 0; face < 4; face++) {
					final double aa = face * Math.PI / 2, bb = (face + 1) * Math.PI / 2;
					final double r = size * 1.8, ax = Math.cos(aa) * r, az = Math.sin(aa) * r, bx = Math.cos(bb) * r, bz = Math.sin(bb) * r;
					// Each side is mixed 12% further toward the dark colour to shade it, and the
					// alpha also drops as the particle ages.
					final int shade = argb(Colors.mix(rgb, 0xFF172336, face * 0.12), fade * (1 - life));
					quad(out, matrices, 0, size * 4, 0, ax, 0, az, bx, 0, bz, 0, size * 4, 0, shade);
					quad(out, matrices, 0, -size * 3, 0, bx, 0, bz, ax, 0, az, 0, -size * 3, 0, shade);
				}
				matrices.method_22909();
			}
			BUFFERS.method_22993();
			return;
		}
		// The disc grows over the first sixth of t and shrinks over the last sixth; at t = 0.5 it
		// is 0.9 * scale.
		final double radius = scale * 0.9 * Math.min(1, t * 6) * Math.min(1, (1 - t) * 6);
		// There are three concentric rings of 32 segments each, where a step of PI / 16 closes the
		// circle.
		for (int ring = 0; ring < 3; ring++) for (int i = 0; i < 32; i++) {
			// The edge term gives alphas of about 0.69, 0.25 and 0.03 (times 0.8 * fade) from the
			// inner ring out, so the disc is darkest at its centre.
			final double a = Math.PI * i / 16, b = Math.PI * (i + 1) / 16, inner = radius * ring / 3, outer = radius * (ring + 1) / 3, edge = 1 - (ring + 0.5) / 3;
			quad(out, matrices, Math.cos(a) * inner, 0.026, Math.sin(a) * inner, Math.cos(a) * outer, 0.026, Math.sin(a) * outer, Math.cos(b) * outer, 0.026, Math.sin(b) * outer, Math.cos(b) * inner, 0.026, Math.sin(b) * inner, argb(0x100D17, fade * 0.8 * edge * edge));
		}
		// Ten cracks start at 0.75 * radius, at evenly spaced angles with up to 0.3 rad of jitter.
		// Each crack has four segments of length 0.25 * scale, and each segment turns by up to 0.4
		// rad either way.
		for (int i = 0; i < 10; i++) {
			final double a = Math.PI * i / 5 + random.nextDouble() * 0.3;
			double x = Math.cos(a) * radius * 0.75, z = Math.sin(a) * radius * 0.75;
			for (int j = 0; j < 4; j++) {
				final double angle = a + (random.nextDouble() - 0.5) * 0.8, nx = x + Math.cos(angle) * scale * 0.25, nz = z + Math.sin(angle) * scale * 0.25;
				// The dark stroke tapers from 0.07 to 0.028 * scale along the crack, and a thin
				// tinted line is drawn over it. Both sit at y 0.03, above the disc at 0.026.
				groundLine(out, matrices, x, z, nx, nz, scale * (0.07 - j * 0.014), argb(0x110E18, fade));
				groundLine(out, matrices, x, z, nx, nz, scale * 0.006, argb(tint, fade * 0.5));
				x = nx; z = nz;
			}
		}
		if (style.equals("Chain Burial")) {
			// Sinking begins at t = 0.24 and is complete at t = 0.86, when every link has moved
			// down by 2.15 (times scale).
			final double descend = 2.15 * smooth((t - 0.24) / 0.62);
			for (int strand = 0; strand < 3; strand++) for (int i = 0; i < 18; i++) {
				final double y = (0.075 + i * 0.11 - descend) * scale;
				// Links that have sunk below 0.08 * scale are skipped, so the chain appears to
				// vanish into the ground.
				if (y < 0.08 * scale) continue;
				// Over the first 0.22 of t, the three strands, 120 degrees apart, close in from
				// 0.75 to 0.35 * scale and fade in.
				final double angle = strand * Math.PI * 2 / 3 + 0.25, wrap = smooth(t / 0.22), r = (0.75 - 0.4 * wrap) * scale;
				matrices.method_22903();
				matrices.method_22904(Math.cos(angle) * r, y, Math.sin(angle) * r);
				// Every other link is turned an extra quarter turn, so that neighbouring links
				// alternate.
				matrices.method_22907(class_7833.field_40716.rotation((float) (-angle + (i % 2) * Math.PI / 2)));
				// Each link is a ring of ten segments with an outer radius of 0.07 and an inner
				// radius of 0.043 by 0.052. Half of the ring is light and half is dark.
				for (int j = 0; j < 10; j++) {
					final double a = Math.PI * j / 5, b = Math.PI * (j + 1) / 5;
					final double x = Math.cos(a) * 0.07 * scale, z = Math.cos(b) * 0.07 * scale, v = Math.sin(a) * 0.07 * scale, w = Math.sin(b) * 0.07 * scale;
					final double nx = Math.cos(a) * 0.043 * scale, nz = Math.cos(b) * 0.043 * scale, nv = Math.sin(a) * 0.052 * scale, nw = Math.sin(b) * 0.052 * scale;
					final int color = argb(j < 5 ? 0xACB8CA : 0x465166, fade * wrap);
					double d = 0.007 * scale;
					// These calls draw the front, back, outer and inner faces of one segment,
					// which is 2 * d thick.
					quad(out, matrices, x, v, -d, z, w, -d, nz, nw, -d, nx, nv, -d, color); quad(out, matrices, x, v, d, nx, nv, d, nz, nw, d, z, w, d, color);
					quad(out, matrices, x, v, -d, x, v, d, z, w, d, z, w, -d, color); quad(out, matrices, nx, nv, -d, nz, nw, -d, nz, nw, d, nx, nv, d, color);
				}
				matrices.method_22909();
			}
		}
		BUFFERS.method_22993();
	}

	/**
	 * Clamped smoothstep: it is 0 up to t = 0, 1 from t = 1 on, and eases in between.
	 */
	private static double smooth(double t) { t = Math.clamp(t, 0, 1); return t * t * (3 - 2 * t); }
	/**
	 * Alpha is clamped to 0..1 and scaled to 0..255 in the top byte; for example 0.5 gives 127, or
	 * 0x7F.
	 */
	private static int argb(int rgb, double alpha) { return ((int) (255 * Math.clamp(alpha, 0, 1)) << 24) | (rgb & 0xFFFFFF); }
	private static void groundLine(class_4588 out, class_4587 matrices, double x, double z, double x2, double z2, double width, int color) {
		// The width is offset along the unit normal of the segment, half on each side.
		double len = Math.hypot(x2 - x, z2 - z), nx = -(z2 - z) / len * width / 2, nz = (x2 - x) / len * width / 2;
		quad(out, matrices, x + nx, 0.03, z + nz, x2 + nx, 0.03, z2 + nz, x2 - nx, 0.03, z2 - nz, x - nx, 0.03, z - nz, color);
	}
	private static void cube(class_4588 out, class_4587 matrices, double x, double y, double z, double w, double h, double d, int argb) {
		final double X = x + w, Y = y + h, Z = z + d;
		quad(out, matrices, x, y, z, X, y, z, X, Y, z, x, Y, z, argb);
		quad(out, matrices, x, y, Z, x, Y, Z, X, Y, Z, X, y, Z, argb);
		quad(out, matrices, x, y, z, x, Y, z, x, Y, Z, x, y, Z, argb);
		quad(out, matrices, X, y, z, X, y, Z, X, Y, Z, X, Y, z, argb);
		quad(out, matrices, x, Y, z, X, Y, z, X, Y, Z, x, Y, Z, argb);
		quad(out, matrices, x, y, z, x, y, Z, X, y, Z, X, y, z, argb);
	}
	private static void quad(class_4588 out, class_4587 matrices, double x, double y, double z, double x2, double y2, double z2, double x3, double y3, double z3, double x4, double y4, double z4, int argb) {
		// The matrix is read once per quad, so all four corners use the transform that is current
		// at the call.
		final Matrix4f m = matrices.method_23760().method_23761();
		// The UV corners run (0,0), (1,0), (1,1), (0,1), so the texture spans each quad once.
		out.method_22918(m, (float) x, (float) y, (float) z).method_22913(0, 0).method_39415(argb);
		out.method_22918(m, (float) x2, (float) y2, (float) z2).method_22913(1, 0).method_39415(argb);
		out.method_22918(m, (float) x3, (float) y3, (float) z3).method_22913(1, 1).method_39415(argb);
		out.method_22918(m, (float) x4, (float) y4, (float) z4).method_22913(0, 1).method_39415(argb);
	}
}
