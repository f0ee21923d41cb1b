// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.pipeline;

public class RenderPipeline {
    public RenderPipeline() {}
    public static com.mojang.blaze3d.pipeline.RenderPipeline.Builder builder(java.lang.Object a0, java.lang.Object a1) { return null; }
    public static com.mojang.blaze3d.pipeline.RenderPipeline.Builder builder(java.lang.Object a0) { return null; }
    public static com.mojang.blaze3d.pipeline.RenderPipeline.Builder builder() { return null; }
    public static class Builder {
        public Builder() {}
        public java.util.Optional<net.minecraft.class_2960> vertexShader;
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withShaderDefine(java.lang.String a0, int a1) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline build() { return null; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withVertexFormat(java.lang.Object a0, java.lang.Object a1) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withDepthBias(int a0, int a1) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withLocation(net.minecraft.class_2960 a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withVertexShader(net.minecraft.class_2960 a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withFragmentShader(net.minecraft.class_2960 a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withBlend(com.mojang.blaze3d.pipeline.BlendFunction a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withDepthTestFunction(com.mojang.blaze3d.platform.DepthTestFunction a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withDepthWrite(boolean a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withUniform(java.lang.String a0, net.minecraft.class_10789 a1) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withCull(boolean a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withSampler(java.lang.String a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withVertexShader(java.lang.String a0) { return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withFragmentShader(java.lang.String a0) { return this; }
    }
    public static class Snippet {
        public Snippet() {}
    }
}
