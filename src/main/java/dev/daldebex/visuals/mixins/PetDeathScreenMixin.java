/*
 * Each screen passed to class_310.method_1507 goes to PetDeathScene.intercept before the method
 * body runs. A true result cancels the call, so the requested screen, including null, is never
 * applied.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.pets.PetDeathScene;

import net.minecraft.class_310;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Lets the pet death scene veto screen changes.
@Mixin(class_310.class)
public class PetDeathScreenMixin {
    @Inject(method = "method_1507", at = @At("HEAD"), cancellable = true)
    private void visuals$petFarewell(class_437 screen, CallbackInfo ci) {
        if (PetDeathScene.intercept(screen)) ci.cancel();
    }
}
