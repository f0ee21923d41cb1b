/*
 * Applies LocalAppearance to class_355. The header and footer texts read in method_1919 go through
 * protectText. The name returned by method_1918 is replaced only for the entry whose profile id
 * matches the local player's id.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_355;
import net.minecraft.class_640;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_355.class)
public abstract class LocalTabNameMixin
{
    @ModifyExpressionValue(method = "method_1919", at = @At(value = "FIELD", target = "Lnet/minecraft/class_355;field_2153:Lnet/minecraft/class_2561;"))
    private class_2561 visuals$header(class_2561 text)
    {
        return LocalAppearance.protectText(text);
    }

    @ModifyExpressionValue(method = "method_1919", at = @At(value = "FIELD", target = "Lnet/minecraft/class_355;field_2154:Lnet/minecraft/class_2561;"))
    private class_2561 visuals$footer(class_2561 text)
    {
        return LocalAppearance.protectText(text);
    }

    @Inject(method = "method_1918", at = @At("RETURN"), cancellable = true)
    private void visuals$localTabName(class_640 entry, CallbackInfoReturnable<class_2561> cir)
    {
        class_746 player = class_310.method_1551().field_1724;
        // Entries are matched by id rather than by name; when no player exists, every entry keeps
        // the game's name.
        if (!VisualsByDaldebex.ready() || player == null || !player.method_5667().equals(entry.method_2966().id())) return;
        // The name passed on comes from the entry's profile, not from the player entity.
        cir.setReturnValue(LocalAppearance.displayName(cir.getReturnValue(), entry.method_2966().name()));
    }
}
