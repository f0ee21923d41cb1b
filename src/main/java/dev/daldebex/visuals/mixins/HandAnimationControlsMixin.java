/*
 * Scales and gates parts of the class_759 hand animation by values read from AnimationControls.
 * Arguments and constants are rewritten in place: the equip argument, rotation angles, two eating
 * translations and the 0.004 constant are each mapped or multiplied by a control value. The
 * cooldown read is forced to 1.0 unless two flags allow it. The item draw inside method_3228 is
 * wrapped in a pushed pose, so the SwingMotion and AnimationControls.block transforms affect only
 * that one draw.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.daldebex.visuals.modules.motion.AnimationControls;
import dev.daldebex.visuals.modules.motion.SwingMotion;

import net.minecraft.class_11659;
import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_759;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_759.class)
public abstract class HandAnimationControlsMixin {
    /**
     * index = 6 is the seventh argument of the method_3228 call, a float, which is passed through
     * AnimationControls.equip before the call.
     */
    @ModifyArg(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_759;method_3228(Lnet/minecraft/class_742;FFLnet/minecraft/class_1268;FLnet/minecraft/class_1799;FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V"), index = 6)
    private float visuals$equip(float equip) {
        return AnimationControls.equip(equip);
    }

    /**
     * No ordinal is given, so every rotationDegrees call in method_22976 has its angle multiplied
     * by the sway control; a value of 1.0 leaves angles unchanged.
     */
    @ModifyArg(method = "method_22976(FLnet/minecraft/class_4587;Lnet/minecraft/class_11659;Lnet/minecraft/class_746;I)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7833;rotationDegrees(F)Lorg/joml/Quaternionf;"))
    private float visuals$sway(float angle) {
        return angle * AnimationControls.hand("sway");
    }

    @ModifyExpressionValue(method = "method_3220", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_75194(F)F"))
    private float visuals$cooldown(float cooldown) {
        // Both flags default to true. If either flag is false, the value is pinned to 1.0, so a
        // read of 0.3 becomes 1.0.
        return AnimationControls.flag("handanimations", "equip", true) && AnimationControls.flag("handanimations", "cooldown", true) ? cooldown : 1.0f;
    }

    /**
     * ordinal = 0 wraps the first method_46416 call in method_3218, and the hook below wraps the
     * second. Each scales all three offsets by its own control, so 0 removes that translation
     * entirely.
     */
    @WrapOperation(method = "method_3218", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_46416(FFF)V", ordinal = 0))
    private void visuals$jiggle(class_4587 pose, float x, float y, float z, Operation<Void> original) {
        float scale = AnimationControls.hand("eatJiggle");
        original.call(pose, x * scale, y * scale, z * scale);
    }

    @WrapOperation(method = "method_3218", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_4587;method_46416(FFF)V", ordinal = 1))
    private void visuals$lift(class_4587 pose, float x, float y, float z, Operation<Void> original) {
        float scale = AnimationControls.hand("eatLift");
        original.call(pose, x * scale, y * scale, z * scale);
    }

    /**
     * Every 0.004f constant in method_3228 is scaled; for example, a bowShake value of 0.5 gives
     * 0.002.
     */
    @ModifyConstant(method = "method_3228", constant = @Constant(floatValue = 0.004f))
    private float visuals$bow(float magnitude) {
        return magnitude * AnimationControls.hand("bowShake");
    }

    @WrapOperation(method = "method_3228", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_759;method_3233(Lnet/minecraft/class_1309;Lnet/minecraft/class_1799;Lnet/minecraft/class_811;Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;I)V"))
    private void visuals$block(class_759 renderer, class_1309 entity, class_1799 item, class_811 context, class_4587 pose, class_11659 submitNodeCollector, int light, Operation<Void> original) {
        // The push here and the pop in finally keep the extra transforms local to this one draw,
        // and the pose stack stays balanced even if the draw throws.
        pose.method_22903();
        try {
            class_746 player = class_310.method_1551().field_1724;
            // onUse defaults to false, so this transform is opt-in and applies only while
            // method_6115 is true on the local player.
            if (player != null && player.method_6115() && AnimationControls.flag("swing", "onUse", false)) {
                // field_4322 maps to arm field_6183, and any other context maps to field_6182.
                // first is true only for field_4322 and field_4321.
                boolean main = context == class_811.field_4322;
                boolean first = main || context == class_811.field_4321;
                class_1306 arm = main ? class_1306.field_6183 : class_1306.field_6182;
                // The arm becomes a hand by comparison with method_6068: a match gives field_5808,
                // otherwise field_5810. The swing transform runs only when that hand equals
                // method_6058.
                class_1268 hand = arm == player.method_6068() ? class_1268.field_5808 : class_1268.field_5810;
                if (first && hand == player.method_6058()) {
                    SwingMotion.transform(pose, arm);
                }
            }
            // Runs on every draw after any swing transform, so the two transforms compose inside
            // the same pushed pose.
            AnimationControls.block(pose, item, context);
            original.call(renderer, entity, item, context, pose, submitNodeCollector, light);
        } finally {
            pose.method_22909();
        }
    }
}
