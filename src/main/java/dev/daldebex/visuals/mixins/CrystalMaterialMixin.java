/*
 * Replaces the value read from field_21736 inside method_3908 with whatever
 * MaterialShaders.crystal returns for it; the field itself is left unchanged.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.daldebex.visuals.modules.entity.MaterialShaders;

import net.minecraft.class_1921;
import net.minecraft.class_892;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/** Passes the end crystal's render layer through MaterialShaders.crystal. */
@Mixin(class_892.class)
public abstract class CrystalMaterialMixin {
    @ModifyExpressionValue(method = "method_3908", at = @At(value = "FIELD", target = "Lnet/minecraft/class_892;field_21736:Lnet/minecraft/class_1921;"))
    private class_1921 visuals$crystalLayer(class_1921 original) {
        // With no ordinal given, this applies to every read of the field in that method.
        return MaterialShaders.crystal(original);
    }
}
