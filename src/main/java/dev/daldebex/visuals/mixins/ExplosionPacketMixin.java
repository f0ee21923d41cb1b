/*
 * Lets ExplosionFX and AnchorEffects take over the sound, core particle and debris calls that
 * class_634.method_11124 makes on the world, and tells both modules about each handled class_2664
 * packet. Each of the three wrappers runs the wrapped world call only when the modules decline it.
 * The TAIL hook runs after all three wrapped calls of the same method_11124 call have been
 * decided.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import dev.daldebex.visuals.modules.explosion.AnchorEffects;
import dev.daldebex.visuals.modules.explosion.ExplosionFX;

import net.minecraft.class_11749;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2664;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_6012;
import net.minecraft.class_634;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class ExplosionPacketMixin {
    /**
     * The target string pins the exact method_8486 overload with three doubles, a class_3414, a
     * class_3419, two floats and a boolean, so a change to that signature stops this wrapper from
     * matching.
     */
    @WrapOperation(
            method = "method_11124",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_638;method_8486(DDDLnet/minecraft/class_3414;Lnet/minecraft/class_3419;FFZ)V"))
    private void visuals$sound(class_638 world, double x, double y, double z, class_3414 sound,
                               class_3419 category, float volume, float pitch, boolean distanceDelay,
                               Operation<Void> original) {
        // A true result skips the wrapped call, and its arguments are not passed on anywhere.
        boolean replaced = ExplosionFX.replaceVanillaSound();
        if (!replaced) original.call(world, x, y, z, sound, category, volume, pitch, distanceDelay);
    }

    @WrapOperation(
            method = "method_11124",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_638;method_8406(Lnet/minecraft/class_2394;DDDDDD)V"))
    private void visuals$core(class_638 world, class_2394 effect, double x, double y, double z,
                              double vx, double vy, double vz, Operation<Void> original) {
        // AnchorEffects is asked first, so when it claims the position
        // ExplosionFX.replaceParticles is never called for this particle.
        if (AnchorEffects.replaces(new class_243(x, y, z))) return;
        if (ExplosionFX.replaceParticles(new class_243(x, y, z))) return;
        original.call(world, effect, x, y, z, vx, vy, vz);
    }

    @WrapOperation(
            method = "method_11124",
            at = @At(value = "INVOKE",
            target = "Lnet/minecraft/class_638;method_73228(Lnet/minecraft/class_243;FILnet/minecraft/class_6012;)V"))
    private void visuals$debris(class_638 world, class_243 origin, float radius, int blocks,
                                class_6012<class_11749> effects, Operation<Void> original) {
        // The short-circuit || keeps the same order as visuals$core: ExplosionFX is consulted only
        // when AnchorEffects declines the origin.
        if (AnchorEffects.replaces(origin) || ExplosionFX.replaceParticles(origin)) return;
        original.call(world, origin, radius, blocks, effects);
    }

    @Inject(method = "method_11124", at = @At("TAIL"))
    private void visuals$explosion(class_2664 packet, CallbackInfo ci) {
        ExplosionFX.packet(packet);
        // AnchorEffects receives only the packet's comp_2883 value, while ExplosionFX receives the
        // whole packet.
        AnchorEffects.explosion(packet.comp_2883());
    }
}
