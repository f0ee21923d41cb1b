// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

/** What a render layer draws with: its pipeline, named textures and a few switches. */
public class class_12247 {
    private final com.mojang.blaze3d.pipeline.RenderPipeline pipeline;
    /** Sampler name to texture spec. */
    private final java.util.Map<java.lang.String,?> field_63987;
    private final boolean lightmap, overlay, crumbling, sorted;
    private final int bufferSize;
    private final class_12245 target;
    private final class_4750 outline;

    private class_12247(class_12248 b) {
        pipeline = b.pipeline;
        field_63987 = java.util.Collections.unmodifiableMap(new LinkedHashMap<>(b.textures));
        lightmap = b.lightmap;
        overlay = b.overlay;
        crumbling = b.crumbling;
        sorted = b.sorted;
        bufferSize = b.bufferSize;
        target = b.target;
        outline = b.outline;
    }
    public static net.minecraft.class_12247.class_12248 method_75927(com.mojang.blaze3d.pipeline.RenderPipeline pipeline) { return new class_12248(pipeline); }
    /** The textures this setup binds, by sampler name, from the client's texture manager. */
    public java.util.Map<java.lang.String, net.minecraft.class_1044> method_75926() {
        class_1060 manager = class_310.method_1551().method_1531();
        Map<String, class_1044> textures = new LinkedHashMap<>();
        for (Map.Entry<String, ?> entry : field_63987.entrySet()) textures.put(entry.getKey(), manager.method_4619(((class_12338) entry.getValue()).comp_5228));
        return textures;
    }
    @Override public String toString() { return "RenderSetup[" + pipeline + ", " + field_63987.keySet() + "]"; }

    /** Builder. */
    public static class class_12248 {
        private final com.mojang.blaze3d.pipeline.RenderPipeline pipeline;
        private final Map<String, class_12338> textures = new LinkedHashMap<>();
        private boolean lightmap, overlay, crumbling, sorted;
        private int bufferSize = 1536;
        private class_12245 target;
        private class_4750 outline;

        class_12248(com.mojang.blaze3d.pipeline.RenderPipeline pipeline) {
            if (pipeline == null) throw new NullPointerException("pipeline");
            this.pipeline = pipeline;
        }
        /** Uses the lightmap. */
        public net.minecraft.class_12247.class_12248 method_75935() { lightmap = true; return this; }
        public net.minecraft.class_12247 method_75938() { return new class_12247(this); }
        /** Uses the overlay texture. */
        public net.minecraft.class_12247.class_12248 method_75928() { overlay = true; return this; }
        /** Buffer size in bytes. */
        public net.minecraft.class_12247.class_12248 method_75929(int size) { bufferSize = size; return this; }
        public net.minecraft.class_12247.class_12248 method_75930(net.minecraft.class_12245 target) { this.target = target; return this; }
        /** Sorts translucent geometry. */
        public net.minecraft.class_12247.class_12248 method_75937() { sorted = true; return this; }
        public net.minecraft.class_12247.class_12248 method_76560(java.lang.String sampler, net.minecraft.class_2960 texture, java.util.function.Supplier<net.minecraft.class_12137> samplerState) {
            textures.put(sampler, new class_12338(texture, samplerState));
            return this;
        }
        public net.minecraft.class_12247.class_12248 method_75934(java.lang.String sampler, net.minecraft.class_2960 texture) { return method_76560(sampler, texture, null); }
        /** Affected by block crumbling. */
        public net.minecraft.class_12247.class_12248 method_75936() { crumbling = true; return this; }
        public net.minecraft.class_12247.class_12248 method_75932(net.minecraft.class_12247.class_4750 outline) { this.outline = outline; return this; }
    }
    /** A texture by id and the sampler to read it with (none: the texture's own). */
    public static class class_12338 {
        private final net.minecraft.class_2960 comp_5228;
        private final Supplier<class_12137> sampler;

        public class_12338(net.minecraft.class_2960 location, Supplier<class_12137> sampler) {
            this.comp_5228 = location;
            this.sampler = sampler;
        }
        @Override public String toString() { return "TextureSpec[" + comp_5228 + "]"; }
    }
    /** Outline handling. */
    public static enum class_4750 {
        field_21855;
    }
}
