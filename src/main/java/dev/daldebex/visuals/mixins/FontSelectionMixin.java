/*
 * Replaces the class_11719 argument of class_327.method_72732 at method entry with
 * FontSelection.replace(source), so the whole method body works with the returned value.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.FontSelection;

import net.minecraft.class_11719;
import net.minecraft.class_327;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_327.class)
public abstract class FontSelectionMixin {
    @ModifyVariable(method = "method_72732", at = @At("HEAD"), argsOnly = true)
    private class_11719 visuals$font(class_11719 source) {
        return FontSelection.replace(source);
    }
}
