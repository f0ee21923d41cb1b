/*
 * Tags terrain vertices with the block being meshed. bufferModel records the block state and
 * position at its start. Each later getVertexConsumer result is then wrapped by WindVertices.wrap
 * with those values. Call order therefore matters: a consumer fetched before any bufferModel call
 * on this context gets a null state and position.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.rendering.WindVertices;

import net.fabricmc.fabric.impl.client.indigo.renderer.render.TerrainRenderContext;
import net.minecraft.class_1087;
import net.minecraft.class_11515;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_4588;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/// Wraps the Fabric terrain vertex consumer with the block state and position being buffered.
@Mixin(value = TerrainRenderContext.class, remap = false)
public abstract class WindTerrainMixin {
    /**
     * These hold the last state and position seen by bufferModel. They are never cleared, so they
     * carry over to later consumer requests until the next model.
     */
    @Unique private class_2680 visuals$windState;
    @Unique private class_2338 visuals$windPos;
    @Inject(method = "bufferModel", at = @At("HEAD"))
    private void visuals$plant(class_1087 model, class_2680 state, class_2338 pos, CallbackInfo ci) {
        visuals$windState = state;
        visuals$windPos = pos;
    }
    @Inject(method = "getVertexConsumer", at = @At("RETURN"), cancellable = true)
    private void visuals$tag(class_11515 layer, CallbackInfoReturnable<class_4588> cir) {
        // Every returned consumer is wrapped, whatever the layer.
        cir.setReturnValue(WindVertices.wrap(cir.getReturnValue(), visuals$windState, visuals$windPos));
    }
}
