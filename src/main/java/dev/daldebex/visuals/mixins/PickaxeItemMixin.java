/*
 * Replaces the first class_1799 argument of class_10442.method_65596 with what
 * CustomPickaxes.appearance returns, so the method works on that stack.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.pickaxes.CustomPickaxes;

import net.minecraft.class_10442;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_10442.class)
public class PickaxeItemMixin {
    /**
     * SwordItemMixin rewrites the same argument, so each modifier receives whatever stack the
     * other has already returned.
     */
    @ModifyVariable(method = "method_65596", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private class_1799 visuals$pickaxe(class_1799 stack) {
        return CustomPickaxes.appearance(stack);
    }
}
