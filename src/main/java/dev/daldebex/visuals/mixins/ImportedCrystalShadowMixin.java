/*
 * Changes the float returned by class_897.method_55831 for class_10014 states only. The value is
 * scaled by modelScale, or becomes 0 when modelShadow is off; for example, a radius of 0.5 with
 * scale 2.0 gives 1.0.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.daldebex.visuals.imported.ImportedCombatControls;

import net.minecraft.class_10014;
import net.minecraft.class_10017;
import net.minecraft.class_897;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_897.class)
public abstract class ImportedCrystalShadowMixin {
    @ModifyReturnValue(method = "method_55831", at = @At("RETURN"))
    private float visuals$shadow(float radius, class_10017 state) {
        if (!((Object) state instanceof class_10014)) {
            return radius;
        }
        return ImportedCombatControls.part("modelShadow")
                ? radius * ImportedCombatControls.crystal("modelScale")
                : 0.0f;
    }
}
