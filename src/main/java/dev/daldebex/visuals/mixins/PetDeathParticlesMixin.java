package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.pets.PetDeathScene;

import net.minecraft.class_1309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Only the local player is affected, and only while the pet death scene is active.
@Mixin(class_1309.class)
public class PetDeathParticlesMixin {

    @Inject(method = "method_36549", at = @At("HEAD"), cancellable = true)
    private void visuals$quietFarewell(CallbackInfo ci) {
        // The cast is needed to compare this entity with field_1724. Every other instance still
        // runs method_36549 normally, scene or not.
        if ((Object) this == class_310.method_1551().field_1724 && PetDeathScene.active())
            ci.cancel();
    }
}
