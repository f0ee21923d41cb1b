// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.pipeline.BlendFunction;
import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.blaze3d.vertex.VertexFormatElement;

/** The game's own pipelines and the snippets they start from. */
public class class_10799 {
    public class_10799() {}
    /** Model-view transforms, projection and fog. */
    public static final RenderPipeline.Snippet field_61743 = RenderPipeline.builder()
            .withUniform("DynamicTransforms", class_10789.field_60031).withUniform("Projection", class_10789.field_60031)
            .withUniform("Fog", class_10789.field_60031).buildSnippet();
    /** Text: position, colour, UV, light; quads, translucent. */
    public static final RenderPipeline.Snippet field_56848 = RenderPipeline.builder(field_61743)
            .withVertexShader("core/rendertype_text").withFragmentShader("core/rendertype_text")
            .withSampler("Sampler0").withSampler("Sampler2").withBlend(BlendFunction.TRANSLUCENT)
            .withVertexFormat(VertexFormat.builder().add("Position", VertexFormatElement.POSITION).add("Color", VertexFormatElement.COLOR)
                    .add("UV0", VertexFormatElement.UV0).add("UV2", VertexFormatElement.UV2).build(), VertexFormat.class_5596.field_27382)
            .buildSnippet();
    /** GUI textured quads. */
    public static final RenderPipeline.Snippet field_56864 = RenderPipeline.builder(field_61743)
            .withVertexShader("core/position_tex_color").withFragmentShader("core/position_tex_color").withSampler("Sampler0")
            .withBlend(BlendFunction.TRANSLUCENT).withVertexFormat(class_290.field_1575, VertexFormat.class_5596.field_27382).buildSnippet();
    /** GUI coloured quads. */
    public static final RenderPipeline field_56879 = RenderPipeline.builder(field_61743).withLocation(class_2960.method_60656("pipeline/gui"))
            .withVertexShader("core/position_color").withFragmentShader("core/position_color").withBlend(BlendFunction.TRANSLUCENT)
            .withVertexFormat(class_290.field_1576, VertexFormat.class_5596.field_27382).build();
    /** GUI textured quads. */
    public static final RenderPipeline field_56883 = RenderPipeline.builder(field_56864).withLocation(class_2960.method_60656("pipeline/gui_textured")).build();
    /** Translucent entities. */
    public static final RenderPipeline field_56904 = RenderPipeline.builder(field_61743).withLocation(class_2960.method_60656("pipeline/entity_translucent"))
            .withVertexShader("core/entity").withFragmentShader("core/entity").withSampler("Sampler0").withSampler("Sampler1").withSampler("Sampler2")
            .withBlend(BlendFunction.TRANSLUCENT).withCull(false).withVertexFormat(class_290.field_1580, VertexFormat.class_5596.field_27382).build();
}
