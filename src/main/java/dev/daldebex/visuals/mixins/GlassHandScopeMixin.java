/*
 * Wraps the hand render in a glass-mode scope owned by the player's entity id. The outer owner is
 * put back in finally, even if rendering throws.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.daldebex.visuals.modules.glass.GlassMode;

import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(class_759.class)
public class GlassHandScopeMixin {
    @WrapMethod(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V")
    private void visuals$glass(float tick, class_4587 matrices, class_11659 queue,
                               class_746 player, int light, Operation<Void> original) {
        int old = GlassMode.enter(player.method_5628());
        try {
            original.call(tick, matrices, queue, player, light);
        } finally {
            GlassMode.restore(old);
        }
    }
}
