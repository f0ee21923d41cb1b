/*
 * Reports player swings to SwingMotion. At the head of method_6104, field_6252 and field_6279 are
 * saved. At the tail, SwingGate.accepted compares them with the new values, and
 * SwingMotion.trigger runs for that hand only on acceptance.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.motion.SwingGate;
import dev.daldebex.visuals.modules.motion.SwingMotion;

import net.minecraft.class_1268;
import net.minecraft.class_746;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_746.class)
public abstract class SwingTriggerMixin {
    /**
     * Written at the head and read at the tail of the same method_6104 call. Each call overwrites
     * them, so they mean nothing between calls.
     */
    @Unique private boolean visuals$wasSwinging;
    @Unique private int visuals$beforeTicks;

    @Inject(method = "method_6104", at = @At("HEAD"))
    private void visuals$beforeSwing(class_1268 hand, CallbackInfo ci) {
        class_746 player = (class_746) (Object) this;
        visuals$wasSwinging = player.field_6252;
        visuals$beforeTicks = player.field_6279;
    }

    @Inject(method = "method_6104", at = @At("TAIL"))
    private void visuals$swing(class_1268 hand, CallbackInfo ci) {
        class_746 player = (class_746) (Object) this;
        if (SwingGate.accepted(visuals$wasSwinging, visuals$beforeTicks,
                player.field_6252, player.field_6279)) SwingMotion.trigger(hand);
    }
}
