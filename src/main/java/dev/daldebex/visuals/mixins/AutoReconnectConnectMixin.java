/*
 * At the head of class_412's static method_36877, before anything else in that method runs, hands
 * the parent screen, address and server info to AutoReconnect.capture.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.misc.AutoReconnect;

import net.minecraft.class_310;
import net.minecraft.class_412;
import net.minecraft.class_437;
import net.minecraft.class_639;
import net.minecraft.class_642;
import net.minecraft.class_9112;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_412.class)
public abstract class AutoReconnectConnectMixin {
    @Inject(method = "method_36877(Lnet/minecraft/class_437;Lnet/minecraft/class_310;Lnet/minecraft/class_639;Lnet/minecraft/class_642;ZLnet/minecraft/class_9112;)V", at = @At("HEAD"))
    private static void visuals$remember(class_437 parent, class_310 client, class_639 address, class_642 info, boolean quickPlay, class_9112 cookies, CallbackInfo callback) {
        // Runs on every call, including quick play. The client, quickPlay and cookies arguments
        // are not passed on.
        AutoReconnect.capture(parent, address, info);
    }
}
