/*
 * Hooks class_759's hand rendering into the swing modules. Each method_22976 call starts with
 * SwingMotion.frame and swaps its queue for SwingAfterimages.begin's result. It ends with
 * SwingAfterimages.end, so everything drawn in between goes to the swapped queue. For each hand,
 * method_3228 first tells SwingAfterimages which hand is drawn and then takes its swing value from
 * SwingMotion.progress. method_3219 and method_65816 let SwingMotion apply its own matrix
 * transform.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.motion.SwingAfterimages;
import dev.daldebex.visuals.modules.motion.SwingMotion;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_4587;
import net.minecraft.class_742;
import net.minecraft.class_759;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_759.class)
public abstract class SwingRendererMixin {
    @Inject(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V", at = @At("HEAD"))
    private void visuals$frame(CallbackInfo ci) {
        SwingMotion.frame();
    }

    /**
     * ordinal = 2 selects the third float parameter, swing, after tick and pitch and before equip.
     */
    @ModifyVariable(method = "method_3228", at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private float visuals$progress(float value, class_742 player, float tick, float pitch, class_1268 hand,
            float swing, class_1799 item, float equip, class_4587 matrices, class_11659 queue, int light) {
        SwingAfterimages.hand(hand);
        return SwingMotion.progress(hand, value);
    }

    @ModifyVariable(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V",
        at = @At("HEAD"), argsOnly = true)
    private class_11659 visuals$trail(class_11659 queue) {
        return SwingAfterimages.begin(queue);
    }

    @Inject(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V", at = @At("TAIL"))
    private void visuals$trailEnd(CallbackInfo ci) {
        SwingAfterimages.end();
    }

    @Inject(method = "method_3219", at = @At("HEAD"))
    private void visuals$hand(class_4587 matrices, class_11659 queue, int light, float equip, float swing,
            class_1306 arm, CallbackInfo ci) {
        if (SwingMotion.customActive()) SwingMotion.transform(matrices, arm);
    }

    /**
     * ordinal = 1 selects swing, the second float after equip. Zeroing it while custom motion is
     * active leaves arm movement to SwingMotion.transform alone.
     */
    @ModifyVariable(method = "method_3219", at = @At("HEAD"), argsOnly = true, ordinal = 1)
    private float visuals$handProgress(float progress) {
        return SwingMotion.customActive() ? 0f : progress;
    }

    @Inject(method = "method_65816", at = @At("HEAD"), cancellable = true)
    private void visuals$transform(float progress, class_4587 matrices, int sign, class_1306 arm, CallbackInfo ci) {
        // A true result means transform has already changed matrices, so the vanilla transform is
        // skipped; false lets it run.
        if (SwingMotion.transform(matrices, arm)) ci.cancel();
    }
}
