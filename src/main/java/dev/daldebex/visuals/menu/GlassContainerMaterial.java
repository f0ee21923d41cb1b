/*
 * Defines one shared render pipeline that extends `class_10799.field_56864` with the glass
 * container fragment shader and turns off depth testing and depth writes; the private constructor
 * leaves it as a constant holder only.
 */
package dev.daldebex.visuals.menu;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.platform.DepthTestFunction;

import net.minecraft.class_10799;
import net.minecraft.class_2960;

/** Render pipeline for the glass container shader, drawn without depth testing or depth writes. */
public final class GlassContainerMaterial {
    public static final RenderPipeline PIPELINE = RenderPipeline.builder(class_10799.field_56864)
            .withLocation(class_2960.method_60655("celestialvisuals", "pipeline/glass_container"))
            .withFragmentShader(class_2960.method_60655("visualbyaxolbtc", "core/glass_container"))
            .withDepthTestFunction(DepthTestFunction.NO_DEPTH_TEST).withDepthWrite(false).build();

    private GlassContainerMaterial() {}
}
