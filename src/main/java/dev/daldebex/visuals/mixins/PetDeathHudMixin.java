/*
 * Cancels class_329.method_1753 at its head while the pet death scene is active or the current
 * screen is a HandPlacementScreen. Either condition on its own is enough to skip the method's
 * whole body.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.screens.HandPlacementScreen;
import dev.daldebex.visuals.modules.pets.PetDeathScene;

import net.minecraft.class_310;
import net.minecraft.class_329;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_329.class)
public class PetDeathHudMixin {
    @Inject(method = "method_1753", at = @At("HEAD"), cancellable = true)
    private void visuals$petCinematic(CallbackInfo ci) {
        if (PetDeathScene.active() || class_310.method_1551().field_1755 instanceof HandPlacementScreen)
            ci.cancel();
    }
}
