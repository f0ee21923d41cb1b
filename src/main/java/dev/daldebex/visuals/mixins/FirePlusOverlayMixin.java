/*
 * Changes the static routine class_4603.method_23070. The whole call is cancelled when
 * FirePlus.hideOverlay() is true. Otherwise, while FirePlus.overlay() is true, three things
 * change: the sprite is swapped, the translation's second argument is lowered, and the fourth
 * argument of method_22915 is taken from config. Each hook checks FirePlus.overlay() on its own,
 * so all three changes follow the same switch.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.fire.FirePlus;

import net.minecraft.class_1058;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4603.class)
public class FirePlusOverlayMixin {
    @Inject(method = "method_23070", at = @At("HEAD"), cancellable = true)
    private static void fireplus$hide(class_4587 matrices, class_4597 consumers, class_1058 sprite,
                                      CallbackInfo ci) {
        if (FirePlus.hideOverlay()) ci.cancel();
    }

    /**
     * Swapping the sprite argument at HEAD means every later use of sprite in the method sees
     * FirePlus.sprite().
     */
    @ModifyVariable(method = "method_23070", at = @At("HEAD"), argsOnly = true)
    private static class_1058 fireplus$sprite(class_1058 original) {
        return FirePlus.overlay() ? FirePlus.sprite() : original;
    }

    @ModifyArg(method = "method_23070",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4587;method_46416(FFF)V"), index = 1)
    private static float fireplus$height(float original) {
        // The offset is (1 - overlayHeight) * 0.55. For example, overlayHeight 1.0 leaves the
        // value unchanged, 0.5 lowers it by 0.275, and 0.0 lowers it by 0.55.
        return FirePlus.overlay()
                ? original - (float) (1.0 - VisualsByDaldebex.config()
                .module("fireplus").number("overlayHeight")) * 0.55f
                : original;
    }

    @ModifyArg(method = "method_23070",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4588;method_22915(FFFF)Lnet/minecraft/class_4588;"), index = 3)
    private static float fireplus$opacity(float original) {
        // Index 3 is the fourth float of method_22915. It is replaced by overlayOpacity as is, and
        // the original value is discarded.
        return FirePlus.overlay()
                ? (float) VisualsByDaldebex.config().module("fireplus").number("overlayOpacity")
                : original;
    }
}
