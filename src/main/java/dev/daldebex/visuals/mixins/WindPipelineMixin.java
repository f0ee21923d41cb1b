/*
 * Runs at the start of every RenderPipeline.Builder.build, before the pipeline object is created,
 * so any change made to the builder here is part of the pipeline it returns.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.bootstrap.WindTerrainSupport;

import java.util.Optional;

import net.minecraft.class_10789;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// Swaps Minecraft's terrain vertex shader for the wind-aware variant when native terrain wind is enabled.
@Mixin(RenderPipeline.Builder.class)
public abstract class WindPipelineMixin {
    @Shadow private Optional<class_2960> vertexShader;

    @Inject(method = "build", at = @At("HEAD"))
    private void visuals$wind(CallbackInfoReturnable<RenderPipeline> cir) {
        // Returns unless native terrain wind is on and the builder's vertex shader equals the id
        // that method_60656 builds from core/terrain. An unset shader is an empty Optional and is
        // left alone. On a match, the builder switches to visualbyaxolbtc:core/wind_terrain and
        // declares a VisualWind uniform of type field_60031.
        if (!WindTerrainSupport.nativeTerrain() || vertexShader.filter(id -> id.equals(class_2960.method_60656("core/terrain"))).isEmpty()) return;
        ((RenderPipeline.Builder)(Object)this).withVertexShader(class_2960.method_60655("visualbyaxolbtc", "core/wind_terrain")).withUniform("VisualWind", class_10789.field_60031);
    }
}
