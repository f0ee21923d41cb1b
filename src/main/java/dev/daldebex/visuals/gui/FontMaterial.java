/*
 * Tracks registered font textures in a weakly keyed set, so an entry goes away once its texture is
 * otherwise unreachable. Callers register a texture and later test it with contains. The class
 * also builds one render pipeline when it loads, naming a vertex shader, a fragment shader and two
 * samplers.
 */
package dev.daldebex.visuals.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.textures.GpuTexture;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.class_10799;
import net.minecraft.class_2960;

/** GPU-resource ownership and pipeline for intensity font effects. */
public final class FontMaterial {
    private static final Set<GpuTexture> textures = Collections.newSetFromMap(new WeakHashMap<>());
    public static void register(GpuTexture texture) { textures.add(texture); }
    public static boolean contains(GpuTexture texture) { return textures.contains(texture); }
    public static final RenderPipeline PIPELINE = RenderPipeline.builder(class_10799.field_61743,
                    class_10799.field_56848)
            .withLocation(class_2960.method_60655("visualbyexample", "pipeline/font_choices"))
            .withVertexShader("core/rendertype_text_intensity")
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/font_choices"))
            .withSampler("Sampler0").withSampler("Sampler2").build();
    private FontMaterial() {}
}
