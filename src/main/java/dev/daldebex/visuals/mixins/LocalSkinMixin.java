/*
 * For the client's own player only, and once VisualsByDaldebex is ready, hands the value returned
 * by class_742.method_52814 to LocalAppearance.skin and returns its result; every other instance
 * keeps the game's value.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;

import net.minecraft.class_310;
import net.minecraft.class_742;
import net.minecraft.class_8685;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_742.class)
public abstract class LocalSkinMixin
{
    @Inject(method = "method_52814", at = @At("RETURN"), cancellable = true)
    private void visuals$skin(CallbackInfoReturnable<class_8685> cir)
    {
        if (VisualsByDaldebex.ready() && (Object) this == class_310.method_1551().field_1724) cir.setReturnValue(LocalAppearance.skin(cir.getReturnValue()));
    }
}
