/*
 * Wraps the first three calls to one submit method inside method_64078 and offers each to
 * ArmorFXRenderer.submit with its pass number, the item stack and two parameters captured from the
 * target. When submit returns false, the original call runs unchanged, so the renderer opts in one
 * call at a time. At the method's return, clear runs, so state shared between passes does not
 * carry over into the next call.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.llamalad7.mixinextras.sugar.Local;

import dev.daldebex.visuals.modules.armor.ArmorFXRenderer;

import net.minecraft.class_10186;
import net.minecraft.class_10197;
import net.minecraft.class_10394;
import net.minecraft.class_1058;
import net.minecraft.class_11683;
import net.minecraft.class_11785;
import net.minecraft.class_1799;
import net.minecraft.class_1921;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_5321;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Hands the equipment renderer's layer submissions to ArmorFXRenderer: base is pass 0, glint 1, trim 2. */
@Mixin(class_10197.class)
public abstract class ArmorFXEquipmentMixin {
    /**
     * SUBMIT is the descriptor of the wrapped call. ordinal picks its first, second or third
     * occurrence in the target method, so the pass numbers depend on that order of calls.
     */
    private static final String SUBMIT = "Lnet/minecraft/class_11785;method_73490(Lnet/minecraft/class_3879;Ljava/lang/Object;Lnet/minecraft/class_4587;Lnet/minecraft/class_1921;IIILnet/minecraft/class_1058;ILnet/minecraft/class_11683$class_11792;)V";

    /**
     * The wrapped call's eleven arguments come first, then original, then locals captured by type
     * from the target method's parameters.
     */
    @WrapOperation(method = "method_64078", at = @At(value = "INVOKE", target = SUBMIT, ordinal = 0))
    private void armorfx$base(class_11785 queue, class_3879 model, Object state, class_4587 matrices, class_1921 layer, int light, int overlay, int color, class_1058 sprite, int outline, class_11683.class_11792 crumble, Operation<Void> original,
                              @Local(argsOnly = true) class_10186.class_10190 type, @Local(argsOnly = true) class_5321<class_10394> asset, @Local(argsOnly = true) class_1799 stack) {
        // A true return means ArmorFXRenderer has taken the submission, and the original call is
        // skipped.
        if (!ArmorFXRenderer.submit(0, queue, model, state, matrices, layer, light, overlay, color, sprite, outline, crumble, stack, type, asset))
            original.call(queue, model, state, matrices, layer, light, overlay, color, sprite, outline, crumble);
    }

    /**
     * Same as the base wrapper, except for ordinal 1 and pass 1.
     */
    @WrapOperation(method = "method_64078", at = @At(value = "INVOKE", target = SUBMIT, ordinal = 1))
    private void armorfx$glint(class_11785 queue, class_3879 model, Object state, class_4587 matrices, class_1921 layer, int light, int overlay, int color, class_1058 sprite, int outline, class_11683.class_11792 crumble, Operation<Void> original,
                               @Local(argsOnly = true) class_10186.class_10190 type, @Local(argsOnly = true) class_5321<class_10394> asset, @Local(argsOnly = true) class_1799 stack) {
        if (!ArmorFXRenderer.submit(1, queue, model, state, matrices, layer, light, overlay, color, sprite, outline, crumble, stack, type, asset))
            original.call(queue, model, state, matrices, layer, light, overlay, color, sprite, outline, crumble);
    }

    /**
     * Ordinal 2, pass 2. The three wrappers differ only in these two numbers, so a change to one
     * belongs in all three.
     */
    @WrapOperation(method = "method_64078", at = @At(value = "INVOKE", target = SUBMIT, ordinal = 2))
    private void armorfx$trim(class_11785 queue, class_3879 model, Object state, class_4587 matrices, class_1921 layer, int light, int overlay, int color, class_1058 sprite, int outline, class_11683.class_11792 crumble, Operation<Void> original,
                              @Local(argsOnly = true) class_10186.class_10190 type, @Local(argsOnly = true) class_5321<class_10394> asset, @Local(argsOnly = true) class_1799 stack) {
        if (!ArmorFXRenderer.submit(2, queue, model, state, matrices, layer, light, overlay, color, sprite, outline, crumble, stack, type, asset))
            original.call(queue, model, state, matrices, layer, light, overlay, color, sprite, outline, crumble);
    }

    /** Drops the base layer pass 0 kept for the glint. */
    @Inject(method = "method_64078", at = @At("RETURN"))
    private void armorfx$clear(CallbackInfo ci) {
        // RETURN matches every return instruction, so clear runs on each normal exit from the
        // target method.
        ArmorFXRenderer.clear();
    }
}
