/*
 * Passes every render pass to WindTerrainSupport.bind at the end of
 * RenderSystem.bindDefaultUniforms.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.systems.RenderPass;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.bootstrap.WindTerrainSupport;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(RenderSystem.class)
public abstract class WindUniformMixin {
    @Inject(method = "bindDefaultUniforms", at = @At("TAIL"))
    private static void visuals$wind(RenderPass pass, CallbackInfo ci) {
        // No gate is applied here, unlike WindPipelineMixin, so whether anything gets bound is
        // left to WindTerrainSupport.bind.
        WindTerrainSupport.bind(pass);
    }
}
