/*
 * Queues GUI draw elements that all use one SDF pipeline with a custom vertex format. UV0 carries
 * the corner, UV1 carries the size times 8, and UV2 carries the radius times 16 plus a mode
 * parameter. rect and gradient queue one transformed, clipped quad and icon queues stroke quads.
 * Batch collects many quads and queues itself, emitting them untransformed over the whole screen.
 * Each element is handed to visuals$state().method_70919, and its vertices are produced only when
 * method_70917 is called.
 */
package dev.daldebex.visuals.rendering.shaders;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

import dev.daldebex.visuals.rendering.Quality;

import net.minecraft.class_10789;
import net.minecraft.class_11231;
import net.minecraft.class_11244;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4588;
import net.minecraft.class_8030;

import org.joml.Matrix3x2f;

/** GUI-only quads rendered through the signed-distance-field material pipeline */
public final class SdfRenderer {
	/**
	 * The element order must match the chain in vertex: position, color, UV0, UV1, then UV2.
	 */
	private static final VertexFormat FORMAT = VertexFormat.builder()
			.add("Position", VertexFormatElement.POSITION)
			.add("Color", VertexFormatElement.COLOR)
			.add("UV0", VertexFormatElement.UV0)
			.add("UV1", VertexFormatElement.UV1)
			.add("UV2", VertexFormatElement.UV2)
			.build();
	/**
	 * Translucent blending with no depth test, depth write or culling lets the elements overlap in
	 * submission order.
	 */
	public static final RenderPipeline PIPELINE = RenderPipeline.builder()
			.withLocation(class_2960.method_60655("visualbyexample", "pipeline/material"))
			.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/gui_sdf"))
			.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/gui_sdf"))
			.withUniform("DynamicTransforms", class_10789.field_60031)
			.withUniform("Projection", class_10789.field_60031)
			.withVertexFormat(FORMAT, VertexFormat.class_5596.field_27382)
			.withBlend(BlendFunction.TRANSLUCENT)
			.withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST)
			.withDepthWrite(false)
			.withCull(false)
			.build();

	public static void rect(class_332 graphics, float x, float y, float w, float h, float radius, int color, int material) {
		gradient(graphics, x, y, w, h, radius, color, color, color, color, material);
	}

	public static void gradient(class_332 graphics, float x, float y, float w, float h, float radius, int tl, int tr, int bl, int br, int material) {
		// ORing the colors leaves a zero top byte only when all four alphas are zero; 0x00FFFFFF
		// with 0x80000000 still draws.
		int alpha = tl | tr | bl | br;
		if (w <= 0 || h <= 0 || alpha >>> 24 == 0) return;
		GuiAccess access = (GuiAccess) graphics;
		// Copy the current GUI transform before it mutates after this call.
		Matrix3x2f pose = new Matrix3x2f(graphics.method_51448());
		// The box is padded one unit on each side and rounded outward; x 10.5 with w 20.2 becomes
		// x 9 and width 23 before the pose is applied.
		class_8030 bounds = new class_8030((int) x - 1, (int) y - 1, (int) Math.ceil(w) + 2, (int) Math.ceil(h) + 2).method_71523(pose);
		if (access.visuals$clip() != null) {
			bounds = bounds.method_49701(access.visuals$clip());
			if (bounds == null) return;
		}
		access.visuals$state().method_70919(new Quad(pose, x, y, w, h, radius, tl, tr, bl, br, material, access.visuals$clip(), bounds));
	}

	private record Quad(Matrix3x2f pose, float x, float y, float w, float h, float radius, int topLeft, int topRight,
			int bottomLeft, int bottomRight, int material, class_8030 scissorArea, class_8030 bounds) implements class_11244 {
		@Override public RenderPipeline comp_4055() { return PIPELINE; }
		@Override public class_11231 comp_4056() { return class_11231.method_70899(); }
		@Override public void method_70917(class_4588 consumer) {
			// Multiplying by 1024 leaves the low ten bits zero, the slot quad uses for the
			// animation frame.
			int param = material * 1024;
			// Corners go top-left, bottom-left, bottom-right, top-right, with UV0 set to each
			// corner's 0 or 1 coordinates.
			vertex(consumer, pose, x, y, 0, 0, w, h, radius, topLeft, param);
			vertex(consumer, pose, x, y + h, 0, 1, w, h, radius, bottomLeft, param);
			vertex(consumer, pose, x + w, y + h, 1, 1, w, h, radius, bottomRight, param);
			vertex(consumer, pose, x + w, y, 1, 0, w, h, radius, topRight, param);
		}
		@Override public class_8030 comp_4069() { return scissorArea; }
		@Override public class_8030 comp_4274() { return bounds; }
	}

	/** Retained per-frame material scene: many logical quads, one RenderPipeline state object. */
	public static final class Batch implements class_11244 {
		private final float[] data;
		private final int[] colors;
		private int count;
		private class_8030 bounds;

		/**
		 * Each entry takes eight floats in data and one color.
		 */
		public Batch(int capacity) { data = new float[capacity * 8]; colors = new int[capacity]; }

		public void clear() { count = 0; }

		public void add(float x, float y, float w, float h, float mode, float rotation, int color) {
			add(x, y, w, h, mode, rotation, color, (float) Quality.glow());
		}

		public void add(float x, float y, float w, float h, float mode, float rotation, int color, float glow) {
			// Once capacity is reached, further adds are dropped until clear.
			if (count >= colors.length) return;
			int n = count * 8;
			data[n] = x; data[n + 1] = y; data[n + 2] = w; data[n + 3] = h;
			data[n + 4] = mode; data[n + 5] = rotation; data[n + 6] = glow;
			colors[count++] = color;
		}

		public void submit(class_332 graphics) {
			if (count == 0) return;
			// The batch is queued itself, not copied, so adds or clear before method_70917 runs
			// change what is drawn.
			bounds = new class_8030(0, 0, graphics.method_51421(), graphics.method_51443());
			((GuiAccess) graphics).visuals$state().method_70919(this);
		}

		@Override public RenderPipeline comp_4055() { return PIPELINE; }
		@Override public class_11231 comp_4056() { return class_11231.method_70899(); }
		@Override public class_8030 comp_4069() { return null; }
		@Override public class_8030 comp_4274() { return bounds; }

		@Override public void method_70917(class_4588 consumer) {
			for (int n = 0; n < count; n++) {
				int o = n * 8;
				// Glow is passed in the radius slot and rotation as the animation angle; mode is
				// truncated to an int.
				quad(consumer, null, data[o], data[o + 1], data[o + 2], data[o + 3], data[o + 6],
						colors[n], (int) data[o + 4], data[o + 5]);
			}
		}

		public int count() { return count; }
	}

	/** Single immediate scalable icon command; caller owns the small primitive array */
	public static void icon(class_332 graphics, float x, float y, float size, float[] strokes, int color) {
		GuiAccess access = (GuiAccess) graphics;
		// Stroke coordinates are in a 24-unit space, scaled so 24 maps to size; the bounds add a
		// 2-unit margin around it.
		Matrix3x2f pose = new Matrix3x2f(graphics.method_51448()).translate(x, y).scale(size / 24F);
		class_8030 bounds = new class_8030(-2, -2, 28, 28).method_71523(pose);
		if (access.visuals$clip() != null) {
			bounds = bounds.method_49701(access.visuals$clip());
			if (bounds == null) return;
		}
		access.visuals$state().method_70919(new Icon(pose, strokes, color, access.visuals$clip(), bounds));
	}

	private record Icon(Matrix3x2f pose, float[] strokes, int color, class_8030 scissorArea, class_8030 bounds) implements class_11244 {
		@Override public RenderPipeline comp_4055() { return PIPELINE; }
		@Override public class_11231 comp_4056() { return class_11231.method_70899(); }
		@Override public void method_70917(class_4588 consumer) {
			// Each stroke is nine floats, four corner points then a width, so strokes.length must
			// be a multiple of 9.
			for (int i = 0; i < strokes.length; i += 9) {
				float w = strokes[i + 8];
				vertex(consumer, pose, strokes[i], strokes[i + 1], 0, 0, w, 1.6F, .8F, color, 0);
				vertex(consumer, pose, strokes[i + 2], strokes[i + 3], 0, 1, w, 1.6F, .8F, color, 0);
				vertex(consumer, pose, strokes[i + 4], strokes[i + 5], 1, 1, w, 1.6F, .8F, color, 0);
				vertex(consumer, pose, strokes[i + 6], strokes[i + 7], 1, 0, w, 1.6F, .8F, color, 0);
			}
		}
		@Override public class_8030 comp_4069() { return scissorArea; }
		@Override public class_8030 comp_4274() { return bounds; }
	}

	private static void quad(class_4588 consumer, Matrix3x2f pose, float x, float y, float w, float h,
			float radius, int color, int mode, float animation) {
		// The angle in radians becomes one of 1024 frames wrapped by the mask: π gives 512, so
		// mode 2 packs to 2560, and -π/2 gives -256 & 1023 = 768.
		int frames = 1024, packed = mode * 1024 + (((int) (animation * frames / (Math.PI * 2))) & (frames - 1));
		vertex(consumer, pose, x, y, 0, 0, w, h, radius, color, packed);
		vertex(consumer, pose, x, y + h, 0, 1, w, h, radius, color, packed);
		vertex(consumer, pose, x + w, y + h, 1, 1, w, h, radius, color, packed);
		vertex(consumer, pose, x + w, y, 1, 0, w, h, radius, color, packed);
	}

	private static void vertex(class_4588 consumer, Matrix3x2f pose, float x, float y, float u, float v,
			float w, float h, float r, int color, int param) {
		// Batch passes a null pose, so its coordinates are written as given at z 0.
		if (pose == null) consumer.method_22912(x, y, 0);
		else consumer.method_70815(pose, x, y);
		// Size is stored in eighths with a minimum of 1, so w 12.3 gives 98; radius is stored in
		// sixteenths, so 4 gives 64.
		consumer.method_39415(color).method_22913(u, v)
				.method_60796(Math.max(1, Math.round(w * 8)), Math.max(1, Math.round(h * 8)))
				.method_22921(Math.round(r * 16), param);
	}
	private SdfRenderer() {}
}
