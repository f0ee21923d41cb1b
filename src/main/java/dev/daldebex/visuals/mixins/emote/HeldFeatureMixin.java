/*
 * Cancels class_989's method_17162 at its head when the render state is a class_10055 that
 * SmokingFeatureRenderer.local accepts, so this held feature draws nothing for that player. Every
 * other state renders normally.
 */
package dev.daldebex.visuals.mixins.emote;

import dev.daldebex.visuals.modules.emote.client.SmokingFeatureRenderer;

import net.minecraft.class_10055;
import net.minecraft.class_10426;
import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_989;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_989.class)
public class HeldFeatureMixin {
    @Inject(method = "method_17162(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;ILnet/minecraft/class_10426;FF)V", at = @At("HEAD"), cancellable = true)
    private void smoking$hideHeld(class_4587 matrices, class_11659 queue, int light, class_10426 state, float yaw, float pitch, CallbackInfo ci) {
        // The cast to Object lets the pattern test for class_10055 against the declared
        // class_10426 parameter.
        if ((Object) state instanceof class_10055 player && SmokingFeatureRenderer.local(player)) {
            ci.cancel();
        }
    }
}
