/*
 * Overrides the camera set up by class_4184.method_19321 while PetDeathScene is active. After the
 * game has placed the camera, this hook moves it to PetDeathScene.eye() and turns it to face
 * PetDeathScene.focus(). The priority of 800 fixes where this hook stands among other mixins on
 * the same class.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.pets.PetDeathScene;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_4184.class, priority = 800)
public abstract class PetDeathCameraMixin
{
    @Shadow protected abstract void method_19325(float yaw, float pitch);
    @Shadow protected abstract void method_19322(class_243 pos);

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void visuals$petCamera(class_1937 world, class_1297 entity, boolean detached, boolean thirdPersonMirror,
                                   float tickDelta, CallbackInfo ci)
    {
        if (!PetDeathScene.active()) return;
        class_243 eye = PetDeathScene.eye();
        // Vector from the eye to the focus point.
        class_243 direction = PetDeathScene.focus().method_1020(eye);
        method_19322(eye);
        // Yaw comes from atan2(-x, z) and pitch from the negated angle above horizontal; e.g. a
        // focus straight along +x gives yaw -90, and a focus level with the eye gives pitch 0.
        method_19325((float) Math.toDegrees(Math.atan2(-direction.field_1352, direction.field_1350)),
            (float) -Math.toDegrees(Math.atan2(direction.field_1351, Math.hypot(direction.field_1352, direction.field_1350))));
    }
}
