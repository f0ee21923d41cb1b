/*
 * Runs at the tail of class_563's method_17079, after the pose is set, and adds a sine flutter to
 * the two shadowed parts. This happens only when the state is a class_10055 with non-null wing
 * settings. Its speed and motion settings scale the wave's rate and size.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.cosmetics.AnimatedCosmetics;

import net.minecraft.class_10034;
import net.minecraft.class_10055;
import net.minecraft.class_563;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_563.class)
public class AnimatedWingsMixin {
    @Shadow @Final private class_630 field_3365;
    @Shadow @Final private class_630 field_27412;

    @Inject(method = "method_17079(Lnet/minecraft/class_10034;)V", at = @At("TAIL"))
    private void visuals$flutter(class_10034 state, CallbackInfo callback) {
        if (!(state instanceof class_10055 player) || AnimatedCosmetics.wingSettings(player) == null) return;
        VisualConfig.ModuleState settings = AnimatedCosmetics.wingSettings(player);
        // field_53328 is divided by 20 and scaled by speed. With speed 1 and field_53328 = 40, the
        // phase is 2.
        double phase = state.field_53328 / 20.0 * settings.number("speed");
        // When field_53411 is set, the wave runs faster (×5 instead of ×2.4) and wider (0.075
        // instead of 0.035). Both are then scaled by motion.
        float flutter = (float) (Math.sin(phase * (state.field_53411 ? 5.0 : 2.4)) * (state.field_53411 ? 0.075 : 0.035) * settings.number("motion"));
        // The two parts get opposite field_3674 changes, so they mirror each other. Both get the
        // same field_3654 nudge at 35% of the flutter.
        this.field_3365.field_3674 += flutter;
        this.field_27412.field_3674 -= flutter;
        this.field_3365.field_3654 += flutter * 0.35f;
        this.field_27412.field_3654 += flutter * 0.35f;
    }
}
