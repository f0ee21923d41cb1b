/*
 * After class_7764.method_45818 returns, reports the sprite and its class_12298 result to
 * ImportedAtlasStyles.trackAnimation. The return value itself is left unaltered.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.buffers.GpuBufferSlice;

import dev.daldebex.visuals.imported.ImportedAtlasStyles;

import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_7764.class)
public abstract class ImportedSpriteAnimationMixin {
    @Inject(method = "method_45818", at = @At("RETURN"))
    private void visuals$trackFrames(GpuBufferSlice transformBuffer, int tick, CallbackInfoReturnable<class_7764.class_12298> cir) {
        // A null result is skipped, so trackAnimation never receives a null value.
        if (cir.getReturnValue() != null) {
            ImportedAtlasStyles.trackAnimation((class_7764) (Object) this, cir.getReturnValue());
        }
    }
}
