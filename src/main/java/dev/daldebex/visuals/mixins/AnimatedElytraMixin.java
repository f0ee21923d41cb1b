/*
 * Adds two hooks on class_979. One replaces the light value passed to method_17161 when the wing
 * settings carry the bright flag. The other replaces the texture that method_64084 returns
 * whenever AnimatedCosmetics.wings supplies one.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.cosmetics.AnimatedCosmetics;

import net.minecraft.class_10034;
import net.minecraft.class_11659;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_979;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_979.class)
public class AnimatedElytraMixin {
    @ModifyVariable(method = "method_17161(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;ILnet/minecraft/class_10034;FF)V", at = @At("HEAD"), argsOnly = true, ordinal = 0)
    private int visuals$light(int light, class_4587 stack, class_11659 queue, int original, class_10034 state, float yaw, float delta) {
        // With argsOnly and ordinal 0, this targets the first int argument. A null settings result
        // or an unset flag keeps the original light, and a set flag substitutes 15_728_880.
        return AnimatedCosmetics.wingSettings(state) != null && AnimatedCosmetics.wingSettings(state).flag("bright") ? 15_728_880 : light;
    }

    @Inject(method = "method_64084", at = @At("HEAD"), cancellable = true)
    private static void visuals$texture(class_10034 state, CallbackInfoReturnable<class_2960> callback) {
        class_2960 texture = AnimatedCosmetics.wings(state);
        // A null texture leaves the callback alone, so the original method runs and returns its
        // own texture.
        if (texture != null) callback.setReturnValue(texture);
    }
}
