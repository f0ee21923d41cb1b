/*
 * Runs at the end of RenderSystem.bindDefaultUniforms for every render pass and passes that pass
 * to WaterSurface.bind.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.rendering.WaterSurface;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/// Binds the water surface uniforms after the default uniforms.
@Mixin(RenderSystem.class)
public abstract class WaterUniformMixin {
    @Inject(method = "bindDefaultUniforms", at = @At("TAIL"))
    private static void visuals$water(RenderPass pass, CallbackInfo ci) {
        // Placing the hook at TAIL means WaterSurface.bind sees each pass after the game's default
        // uniforms are already bound.
        WaterSurface.bind(pass);
    }
}
