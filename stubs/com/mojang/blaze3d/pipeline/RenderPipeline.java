// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.pipeline;

import com.mojang.blaze3d.platform.DepthTestFunction;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_10789;
import net.minecraft.class_2960;

/** What a draw needs: shaders, vertex format, uniforms, samplers and fixed state. Nothing is compiled. */
public class RenderPipeline {
    /**
     * Unlike the game's pipeline, this stub exposes none of these settings through getters; only
     * toString reads the location.
     */
    private final class_2960 location, vertexShader, fragmentShader;
    private final Map<String, Object> defines;
    private final List<String> samplers;
    private final Map<String, class_10789> uniforms;
    private final VertexFormat vertexFormat;
    private final VertexFormat.class_5596 mode;
    private final BlendFunction blend;
    private final DepthTestFunction depthTest;
    private final boolean depthWrite, cull;
    private final float depthBiasScale, depthBiasConstant;

    private RenderPipeline(Builder b) {
        location = b.location.orElseThrow(() -> new IllegalStateException("Missing location"));
        vertexShader = b.vertexShader.orElseThrow(() -> new IllegalStateException("Missing vertex shader"));
        fragmentShader = b.fragmentShader.orElseThrow(() -> new IllegalStateException("Missing fragment shader"));
        vertexFormat = b.vertexFormat.orElseThrow(() -> new IllegalStateException("Missing vertex buffer format"));
        mode = b.mode.orElseThrow(() -> new IllegalStateException("Missing vertex mode"));
        defines = Map.copyOf(b.defines);
        samplers = List.copyOf(b.samplers);
        uniforms = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(b.uniforms));
        blend = b.blend.orElse(null);
        depthTest = b.depthTest.orElse(DepthTestFunction.LEQUAL_DEPTH_TEST);
        depthWrite = b.depthWrite.orElse(true);
        cull = b.cull.orElse(true);
        depthBiasScale = b.depthBiasScale;
        depthBiasConstant = b.depthBiasConstant;
    }

    public static com.mojang.blaze3d.pipeline.RenderPipeline.Builder builder(com.mojang.blaze3d.pipeline.RenderPipeline.Snippet... snippets) {
        Builder b = new Builder();
        for (Snippet s : snippets) s.values.applyTo(b);
        return b;
    }

    @Override public String toString() { return location.toString(); }

    /** Fluent; every value may be left out until build(). */
    public static class Builder {
        private Optional<class_2960> location = Optional.empty();
        private Optional<class_2960> vertexShader = Optional.empty();
        private Optional<class_2960> fragmentShader = Optional.empty();
        private final Map<String, Object> defines = new LinkedHashMap<>();
        private final List<String> samplers = new ArrayList<>();
        private final Map<String, class_10789> uniforms = new LinkedHashMap<>();
        private Optional<VertexFormat> vertexFormat = Optional.empty();
        private Optional<VertexFormat.class_5596> mode = Optional.empty();
        private Optional<BlendFunction> blend = Optional.empty();
        private Optional<DepthTestFunction> depthTest = Optional.empty();
        private Optional<Boolean> depthWrite = Optional.empty(), cull = Optional.empty();
        private float depthBiasScale, depthBiasConstant;

        Builder() {}

        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withShaderDefine(java.lang.String name, int value) { defines.put(name, value); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline build() { return new RenderPipeline(this); }
        /** The values set so far, to start other pipelines from. */
        public com.mojang.blaze3d.pipeline.RenderPipeline.Snippet buildSnippet() { return new Snippet(this); }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withVertexFormat(com.mojang.blaze3d.vertex.VertexFormat format, com.mojang.blaze3d.vertex.VertexFormat.class_5596 mode) {
            this.vertexFormat = Optional.of(format);
            this.mode = Optional.of(mode);
            return this;
        }
        /**
         * Takes whole numbers here, where the game's builder takes floats.
         */
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withDepthBias(int scale, int constant) { depthBiasScale = scale; depthBiasConstant = constant; return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withLocation(net.minecraft.class_2960 id) { location = Optional.of(id); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withVertexShader(net.minecraft.class_2960 id) { vertexShader = Optional.of(id); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withFragmentShader(net.minecraft.class_2960 id) { fragmentShader = Optional.of(id); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withBlend(com.mojang.blaze3d.pipeline.BlendFunction blend) { this.blend = Optional.of(blend); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withDepthTestFunction(com.mojang.blaze3d.platform.DepthTestFunction f) { depthTest = Optional.of(f); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withDepthWrite(boolean write) { depthWrite = Optional.of(write); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withUniform(java.lang.String name, net.minecraft.class_10789 type) { uniforms.put(name, type); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withCull(boolean cull) { this.cull = Optional.of(cull); return this; }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withSampler(java.lang.String name) { if (!samplers.contains(name)) samplers.add(name); return this; }
        /** A path under the "minecraft" namespace. */
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withVertexShader(java.lang.String path) { return withVertexShader(class_2960.method_60656(path)); }
        public com.mojang.blaze3d.pipeline.RenderPipeline.Builder withFragmentShader(java.lang.String path) { return withFragmentShader(class_2960.method_60656(path)); }

        private void applyTo(Builder b) {
            location.ifPresent(v -> b.location = Optional.of(v));
            vertexShader.ifPresent(v -> b.vertexShader = Optional.of(v));
            fragmentShader.ifPresent(v -> b.fragmentShader = Optional.of(v));
            b.defines.putAll(defines);
            samplers.forEach(b::withSampler);
            b.uniforms.putAll(uniforms);
            vertexFormat.ifPresent(v -> b.vertexFormat = Optional.of(v));
            mode.ifPresent(v -> b.mode = Optional.of(v));
            blend.ifPresent(v -> b.blend = Optional.of(v));
            depthTest.ifPresent(v -> b.depthTest = Optional.of(v));
            depthWrite.ifPresent(v -> b.depthWrite = Optional.of(v));
            cull.ifPresent(v -> b.cull = Optional.of(v));
            if (depthBiasScale != 0 || depthBiasConstant != 0) { b.depthBiasScale = depthBiasScale; b.depthBiasConstant = depthBiasConstant; }
        }
    }

    /** Shared starting values for pipelines. */
    public static class Snippet {
        private final Builder values = new Builder();
        Snippet(Builder from) { from.applyTo(values); }
    }
}
