/*
 * Supplies cached render layers for a textured body, its afterglow and its dust, each sampling the
 * same dissolve texture next to the given texture. It also supplies a vertex-consumer wrapper that
 * packs dissolve progress, afterglow and squash into integers. A caller gets a layer for a texture
 * from layer, afterglowLayer or particleLayer, then passes that layer's consumer through wrap. The
 * packed values then replace whatever the mesh code writes into the two integer vertex slots.
 */
package dev.daldebex.visuals.rendering;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;
import dev.daldebex.visuals.util.BoundedCache;

import java.util.Map;

import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_4588;

/** Body material carrying dissolve, afterglow and surface parameters through vertex data. */
public final class SpiritMaterial {
	/**
	 * The three pipelines differ in fragment shader (afterglow), and in culling and the _dust
	 * location suffix (dust); all blend translucently without depth writes.
	 */
	private static final RenderPipeline PIPE = pipeline(false, true);
	private static final RenderPipeline AFTERGLOW = pipeline(true, true);
	private static final RenderPipeline DUST = pipeline(false, false);

	/**
	 * glow selects the afterglow fragment shader; skin turns face culling on and drops the _dust
	 * suffix.
	 */
	private static RenderPipeline pipeline(boolean glow, boolean skin) {
		return RenderPipeline.builder()
			.withLocation(class_2960.method_60655("visualbysample", "pipeline/spirit" + (glow ? "_afterglow" : "") + (skin ? "" : "_dust")))
			.withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/spirit"))
			.withFragmentShader(class_2960.method_60655("visualbyaxolbtc", glow ? "core/afterglow_spirit" : "core/spirit"))
			.withUniform("DynamicTransforms", class_10789.field_60031)
			.withUniform("Projection", class_10789.field_60031)
			.withSampler("Sampler0")
			.withSampler("Dissolve")
			.withVertexFormat(class_290.field_1580, VertexFormat.class_5596.field_27382)
			.withBlend(BlendFunction.TRANSLUCENT)
			.withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
			.withDepthWrite(false)
			.withCull(skin)
			.build();
	}

	/**
	 * Each map holds at most 128 texture-to-layer entries, and computeIfAbsent builds a layer the
	 * first time a texture is asked for.
	 */
	private static final Map<class_2960, class_1921> GLOW_LAYERS = new BoundedCache<>(128);

	public static class_1921 afterglowLayer(class_2960 texture) {
		return GLOW_LAYERS.computeIfAbsent(texture, t -> RenderLayerAccessor.visuals$of("afterglow_spirit",
			class_12247.method_75927(AFTERGLOW)
				.method_75934("Sampler0", t)
				.method_75934("Dissolve", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/dissolve.png"))
				.method_75937()
				.method_75929(32 * 1024)
				.method_75938()));
	}

	private static final Map<class_2960, class_1921> LAYERS = new BoundedCache<>(128);
	private static final Map<class_2960, class_1921> DUST_LAYERS = new BoundedCache<>(128);

	public static class_1921 particleLayer(class_2960 texture) {
		return DUST_LAYERS.computeIfAbsent(texture, t -> RenderLayerAccessor.visuals$of("spirit_dust",
			class_12247.method_75927(DUST)
				.method_75934("Sampler0", t)
				.method_75934("Dissolve", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/dissolve.png"))
				.method_75937()
				.method_75929(32 * 1024)
				.method_75938()));
	}

	public static class_1921 layer(class_2960 texture) {
		return LAYERS.computeIfAbsent(texture, t -> RenderLayerAccessor.visuals$of("sample_spirit",
			class_12247.method_75927(PIPE)
				.method_75934("Sampler0", t)
				.method_75934("Dissolve", class_2960.method_60655("visualbyaxolbtc", "textures/crafted/dissolve.png"))
				.method_75937()
				.method_75929(32 * 1024)
				.method_75938()));
	}

	/**
	 * progress fills the low 16 bits and afterglow the high 16, each clamped and scaled to
	 * 0–32767; e.g. progress 0.5 and afterglow 1 pack to 16383 | (32767 << 16), and squash is
	 * scaled the same way into the second value.
	 */
	public static class_4588 wrap(class_4588 target, double progress, double afterglow, double squash) {
		return new Parameters(target,
			(int)(Math.clamp(progress, 0, 1) * 32767)
				| ((int)(Math.clamp(afterglow, 0, 1) * 32767) << 16),
			(int)(Math.clamp(squash, 0, 1) * 32767));
	}

	/**
	 * Forwards the position, color, texture and normal calls to out and returns itself, so chained
	 * calls stay on the wrapper.
	 */
	private record Parameters(class_4588 out, int params, int surface) implements class_4588 {
		@Override public class_4588 method_22912(float x, float y, float z) { out.method_22912(x, y, z); return this; }
		@Override public class_4588 method_1336(int r, int g, int b, int a) { out.method_1336(r, g, b, a); return this; }
		@Override public class_4588 method_39415(int argb) { out.method_39415(argb); return this; }
		@Override public class_4588 method_22913(float u, float v) { out.method_22913(u, v); return this; }
		/**
		 * The passed ints are ignored and the packed params go to out.method_22922 instead.
		 */
		@Override public class_4588 method_60796(int u, int v) { out.method_22922(params); return this; }
		/**
		 * The passed ints are ignored and the packed surface value goes to out.method_60803
		 * instead.
		 */
		@Override public class_4588 method_22921(int u, int v) { out.method_60803(surface); return this; }
		@Override public class_4588 method_22914(float x, float y, float z) { out.method_22914(x, y, z); return this; }
		/**
		 * Width calls are dropped and never reach out.
		 */
		@Override public class_4588 method_75298(float width) { return this; }
		/**
		 * Bulk vertex path: the overlay and light arguments are replaced by params and surface
		 * before forwarding.
		 */
		@Override public void method_23919(float x, float y, float z, int color, float u, float v, int overlay, int light, float nx, float ny, float nz) {
			out.method_23919(x, y, z, color, u, v, params, surface, nx, ny, nz);
		}
	}

	private SpiritMaterial() {}
}
