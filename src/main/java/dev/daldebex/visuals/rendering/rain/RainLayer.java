/*
 * Builds the one render layer all rain geometry goes into. It uses a pipeline with the
 * position_color shaders, translucent blending, a less-or-equal depth test, no depth writes and no
 * face culling, registered through the accessor as "visual_rain_streaks". With depth writes off,
 * overlapping translucent streaks do not hide one another, and with culling off, quads show from
 * both sides. RainRenderer requests this `LAYER` from its buffer source and writes six coloured
 * vertices per quad.
 */
package dev.daldebex.visuals.rendering.rain;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import dev.daldebex.visuals.mixins.RenderLayerAccessor;

import net.minecraft.class_10789;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_290;
import net.minecraft.class_2960;

final class RainLayer {
    static final class_1921 LAYER = RenderLayerAccessor.visuals$of("visual_rain_streaks", class_12247.method_75927((RenderPipeline.builder())
        .withLocation(class_2960.method_60655("visualbysampleuser", "pipeline/rain_streaks"))
        .withVertexShader("core/position_color")
        .withFragmentShader("core/position_color")
        .withUniform("DynamicTransforms", class_10789.field_60031)
        .withUniform("Projection", class_10789.field_60031)
        .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27379)
        .withDepthTestFunction(DepthTestFunction.LEQUAL_DEPTH_TEST)
        .withDepthWrite(false)
        .withCull(false)
        .withBlend(BlendFunction.TRANSLUCENT)
        .build()).method_75937().method_75929(524288).method_75938());

    private RainLayer() {
    }
}
