/*
 * Replaces the value returned by class_1657.method_5476 for the client's own player, once
 * VisualsByDaldebex is ready. The new value comes from LocalAppearance.displayName, given the
 * original text and the profile name; every other player keeps the game's value.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;

import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1657.class)
public abstract class LocalNameMixin
{
    @Inject(method = "method_5476", at = @At("RETURN"), cancellable = true)
    private void visuals$name(CallbackInfoReturnable<class_2561> cir)
    {
        // The (Object) cast allows an identity check against field_1724, since the mixin class is
        // unrelated to that type at compile time.
        if (VisualsByDaldebex.ready() && (Object) this == class_310.method_1551().field_1724) cir.setReturnValue(LocalAppearance.displayName(cir.getReturnValue(), class_310.method_1551().field_1724.method_7334().name()));
    }
}
