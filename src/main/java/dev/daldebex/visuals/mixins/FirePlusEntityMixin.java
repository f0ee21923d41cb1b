/*
 * Changes how class_11685.method_73005 draws fire when the render state is a player state. The
 * HEAD hook may cancel the call when FirePlus.hideEntity(state) is true. It also sets
 * fireplus$player, which the later hooks in the same call read to decide whether to rescale, swap
 * the sprite and swap the render layer. The flag is a field shared by every call on this instance.
 * Each call depends on the HEAD hook resetting it before the other hooks run.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.daldebex.visuals.modules.fire.FirePlus;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_1058;
import net.minecraft.class_11685;
import net.minecraft.class_11697;
import net.minecraft.class_12249;
import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4597;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArgs;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.invoke.arg.Args;

@Mixin(class_11685.class)
public class FirePlusEntityMixin {
    /**
     * This is true only when the state is a class_10055 and FirePlus.players() returns true. It is
     * rewritten at the start of every method_73005 call.
     */
    @Unique private boolean fireplus$player;

    @Inject(method = "method_73005(Lnet/minecraft/class_4587$class_4665;Lnet/minecraft/class_4597;Lnet/minecraft/class_10017;Lorg/joml/Quaternionf;Lnet/minecraft/class_11697;)V",
            at = @At("HEAD"), cancellable = true)
    private void fireplus$select(class_4587.class_4665 matrix, class_4597 consumers, class_10017 state,
                                 Quaternionf rotation, class_11697 atlas, CallbackInfo ci) {
        fireplus$player = state instanceof class_10055 && FirePlus.players();
        // The flag is assigned before the cancel check, so it is up to date even for calls that
        // are cancelled.
        if (FirePlus.hideEntity(state)) ci.cancel();
    }

    @ModifyArgs(method = "method_73005(Lnet/minecraft/class_4587$class_4665;Lnet/minecraft/class_4597;Lnet/minecraft/class_10017;Lorg/joml/Quaternionf;Lnet/minecraft/class_11697;)V",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4587$class_4665;method_67800(FFF)V"))
    private void fireplus$size(Args args) {
        // Non-player calls pass the three scale arguments through unchanged.
        if (!fireplus$player) return;
        args.set(0, (float) args.get(0) * FirePlus.size("playerWidth"));
        // Height gets an extra 0.78 factor on top of playerHeight. For example, with playerHeight
        // 1.0 an original 2.0 becomes 1.56, while x and z are scaled only by playerWidth.
        args.set(1, (float) args.get(1) * FirePlus.size("playerHeight") * 0.78f);
        args.set(2, (float) args.get(2) * FirePlus.size("playerWidth"));
    }

    @ModifyExpressionValue(method = "method_73005(Lnet/minecraft/class_4587$class_4665;Lnet/minecraft/class_4597;Lnet/minecraft/class_10017;Lorg/joml/Quaternionf;Lnet/minecraft/class_11697;)V",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_11697;method_73030(Lnet/minecraft/class_4730;)Lnet/minecraft/class_1058;"))
    private class_1058 fireplus$sprite(class_1058 original) {
        // FirePlus.sprite receives true when the original sprite's id path ends with "fire_1", and
        // false otherwise.
        return fireplus$player
                ? FirePlus.sprite(original.method_45851().method_45816().method_12832().endsWith("fire_1"))
                : original;
    }

    @ModifyExpressionValue(method = "method_73005(Lnet/minecraft/class_4587$class_4665;Lnet/minecraft/class_4597;Lnet/minecraft/class_10017;Lorg/joml/Quaternionf;Lnet/minecraft/class_11697;)V",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_4722;method_24074()Lnet/minecraft/class_1921;"))
    private class_1921 fireplus$layer(class_1921 original) {
        // For player fire, the layer from class_4722.method_24074 is replaced with one that
        // class_12249.method_75994 builds from FirePlus.playerTexture().
        return fireplus$player ? class_12249.method_75994(FirePlus.playerTexture()) : original;
    }
}
