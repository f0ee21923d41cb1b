/*
 * Swaps the first class_1799 argument of class_10442.method_65596 for CustomSwords.appearance's
 * result. PickaxeItemMixin modifies the same argument, so the two replacements chain.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.swords.CustomSwords;

import net.minecraft.class_10442;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_10442.class)
public class SwordItemMixin {
    @ModifyVariable(method = "method_65596", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_1799 visuals$sword(class_1799 stack) {
        return CustomSwords.appearance(stack);
    }
}
