/*
 * Wraps the whole of method_3908 in class_892, so every call draws inside a pose scaled uniformly
 * by the modelScale crystal control.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.daldebex.visuals.imported.ImportedCombatControls;

import net.minecraft.class_10014;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;
import net.minecraft.class_892;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_892.class)
public abstract class ImportedCrystalScaleMixin {
    @WrapMethod(method = "method_3908(Lnet/minecraft/class_10014;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_12075;)V")
    private void visuals$scale(
            class_10014 state,
            class_4587 pose,
            class_11659 queue,
            class_12075 camera,
            Operation<Void> original
    ) {
        // The push before scaling and the pop in finally restore the caller's pose even if the
        // original throws. For example, a modelScale of 2.0 doubles the model on all three axes.
        pose.method_22903();
        try {
            float scale = ImportedCombatControls.crystal("modelScale");
            pose.method_22905(scale, scale, scale);
            original.call(state, pose, queue, camera);
        } finally {
            pose.method_22909();
        }
    }
}
