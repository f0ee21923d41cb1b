/*
 * Intercepts particle emitter creation on class_702 so that one particle type can be handled by
 * TotemVisuals instead of the stock emitter.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.combat.TotemVisuals;

import net.minecraft.class_1297;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public class TotemEmitterMixin {
    @Inject(method = "method_3051(Lnet/minecraft/class_1297;Lnet/minecraft/class_2394;I)V", at = @At("HEAD"), cancellable = true)
    private void visuals$totem(class_1297 entity, class_2394 effect, int age, CallbackInfo ci) {
        // The effect type is checked first, so TotemVisuals.burst runs only for
        // class_2398.field_11220 effects. When burst returns true the stock emitter is skipped;
        // when it returns false the emitter is created as usual.
        if (effect.method_10295() == class_2398.field_11220 && TotemVisuals.burst(entity)) {
            ci.cancel();
        }
    }
}
