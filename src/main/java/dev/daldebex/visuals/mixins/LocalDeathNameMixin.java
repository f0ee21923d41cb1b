/*
 * Passes the text read from field_2450 inside class_418.method_75826 through
 * LocalAppearance.protectText, so the method sees the protected version while the field itself is
 * left unchanged.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.daldebex.visuals.modules.cosmetics.LocalAppearance;

import net.minecraft.class_2561;
import net.minecraft.class_418;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_418.class)
public abstract class LocalDeathNameMixin
{
    @ModifyExpressionValue(method = "method_75826", at = @At(value = "FIELD", target = "Lnet/minecraft/class_418;field_2450:Lnet/minecraft/class_2561;"))
    private class_2561 visuals$deathName(class_2561 text)
    {
        return LocalAppearance.protectText(text);
    }
}
