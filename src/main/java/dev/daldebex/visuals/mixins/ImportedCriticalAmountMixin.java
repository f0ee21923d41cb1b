/*
 * Rescales the int constant 16 in the class_733 method_3070 by a hitfx multiplier. Only two
 * particle types are affected, each with its own setting id.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.motion.AnimationControls;

import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_733;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_733.class)
public abstract class ImportedCriticalAmountMixin {
    @Shadow @Final private class_2394 field_3893;

    @ModifyConstant(method = "method_3070", constant = @Constant(intValue = 16))
    private int visuals$count(int count) {
        // If the shadowed field is unset, the constant is left unchanged.
        if (field_3893 == null) {
            return count;
        }
        String id = field_3893.method_10295() == class_2398.field_11205 ? "vanillaCritCount"
                : field_3893.method_10295() == class_2398.field_11208 ? "vanillaMagicCount" : null;
        // Any other particle type keeps 16. The setting defaults to 1.0 and is clamped to 0..5, so
        // the count ranges from 0 to 80; for example, 1.3 gives round(20.8) = 21.
        return id == null ? count : (int) Math.round(count * Math.clamp(AnimationControls.number("hitfx", id, 1.0), 0.0, 5.0));
    }
}
