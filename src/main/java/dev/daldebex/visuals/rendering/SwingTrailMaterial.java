/*
 * Builds one shared render pipeline for swing trails and hands out a render layer per texture that
 * binds that texture to Sampler0. The pipeline is created once when the class loads. layer() wraps
 * it with a texture through RenderLayerAccessor and keeps the result in a BoundedCache of 128
 * entries, so repeated calls for a texture still in the cache return the same layer.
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

/** Translucent, depth-tested, unculled pipeline used for swing trails. */
public final class SwingTrailMaterial {
    /**
     * Blending is translucent and depth is tested with LEQUAL but never written, so trails are
     * hidden behind nearer geometry without hiding one another. Culling is off, so both faces of a
     * trail are drawn.
     */
    private static final RenderPipeline PIPE = RenderPipeline.builder()
            .withLocation(class_2960.method_60655("visualbysample", "pipeline/swing_silk"))
            .withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/spirit"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/swing_silk"))
            .withUniform("DynamicTransforms", class_10789.field_60031)
            .withUniform("Projection", class_10789.field_60031)
            .withSampler("Sampler0")
            .withVertexFormat(class_290.field_1580, VertexFormat.class_5596.field_27382)
            .withBlend(BlendFunction.TRANSLUCENT)
            .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
            .withDepthWrite(false)
            .withCull(false)
            .build();

    // One render layer per texture, kept in a bounded cache.
    private static final java.util.Map<class_2960, class_1921> LAYERS = new BoundedCache<>(128);

    /** Returns the cached render layer for the given texture, creating it on first use. */
    public static class_1921 layer(class_2960 texture) {
        // Only the texture differs between cached layers; every one of them shares PIPE and the
        // value 1 << 17, which is 131072.
        return LAYERS.computeIfAbsent(texture, t -> RenderLayerAccessor.visuals$of(
                "swing_silk",
                class_12247.method_75927(PIPE)
                        .method_75934("Sampler0", t)
                        .method_75937()
                        .method_75929(1 << 17)
                        .method_75938()));
    }

    private SwingTrailMaterial() {}
}
