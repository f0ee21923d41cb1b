/*
 * While the pet death scene is active, three class_757 methods are cancelled at their head.
 * Outside the scene they run normally.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.pets.PetDeathScene;

import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_757.class)
public class PetDeathViewMixin {
    /**
     * One handler serves all three targets, so it takes only the callback and reads none of their
     * arguments.
     */
    @Inject(method = {"method_3172", "method_3198", "method_3186"}, at = @At("HEAD"), cancellable = true)
    private void visuals$steadyPetCamera(CallbackInfo ci) {
        if (PetDeathScene.active()) ci.cancel();
    }
}
