/*
 * At the end of class_743.method_3129, while Freelook.capturesMovement() is true, this overwrites
 * the inherited fields field_54155 and field_55868 with class_10185.field_54098 and
 * class_241.field_1340. That discards the values the method just computed.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.motion.Freelook;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public abstract class FreelookInputMixin extends class_744 {
    @Inject(method = "method_3129", at = @At("TAIL"))
    private void visuals$cameraInput(CallbackInfo ci) {
        if (Freelook.capturesMovement()) {
            field_54155 = class_10185.field_54098;
            field_55868 = class_241.field_1340;
        }
    }
}
