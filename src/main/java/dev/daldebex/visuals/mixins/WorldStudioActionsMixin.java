/*
 * Blocks three class_310 actions, the ones named attack, use and block breaking, at their head
 * while WorldStudio.capturesActions() is true. The boolean-returning one is made to return false
 * and the two void ones are skipped. When capture is off, all three run normally.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.world.WorldStudio;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_310.class)
public abstract class WorldStudioActionsMixin {
    @Inject(method = "method_1536", at = @At("HEAD"), cancellable = true)
    private void visuals$worldPanelAttack(CallbackInfoReturnable<Boolean> cir) {
        if (WorldStudio.capturesActions()) {
            // The caller receives false without the original body running.
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "method_1583", at = @At("HEAD"), cancellable = true)
    private void visuals$worldPanelUse(CallbackInfo ci) {
        if (WorldStudio.capturesActions()) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1590", at = @At("HEAD"), cancellable = true)
    private void visuals$worldPanelBreaking(boolean breaking, CallbackInfo ci) {
        if (WorldStudio.capturesActions()) {
            // The breaking flag is ignored, so both true and false calls are dropped.
            ci.cancel();
        }
    }
}
