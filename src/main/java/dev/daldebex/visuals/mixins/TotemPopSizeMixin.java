/*
 * Wraps the call in method_70939 of class_4603 that draws an item render state. When the state was
 * tagged as a totem, the draw is scaled by TotemSizing's "pop" setting and reoriented by
 * orientPop. The transform sits inside a push and pop around the original call, so the matrix
 * stack stays balanced even if drawing throws. The wrapped call still passes through
 * TotemSizeStateMixin's own wrapper on method_65604.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.daldebex.visuals.modules.combat.TotemSizing;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_4603;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_4603.class)
public class TotemPopSizeMixin {
    @WrapOperation(
            method = "method_70939",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_10444;method_65604(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;III)V"
            )
    )
    private void visuals$scalePop(
            class_10444 state,
            class_4587 matrices,
            class_11659 commands,
            int light,
            int overlay,
            int tint,
            Operation<Void> original
    ) {
        // Non-totem states get scale 1 and no reorientation, so they draw unchanged apart from the
        // extra push and pop.
        float scale = ((TotemSizing.State) state).visuals$isTotem() ? TotemSizing.scale("pop") : 1.0F;

        matrices.method_22903();
        try {
            matrices.method_22905(scale, scale, scale);
            if (((TotemSizing.State) state).visuals$isTotem()) TotemSizing.orientPop(matrices);
            original.call(state, matrices, commands, light, overlay, tint);
        } finally {
            matrices.method_22909();
        }
    }
}
