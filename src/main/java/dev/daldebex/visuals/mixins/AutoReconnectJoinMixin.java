/*
 * After class_634's method_11120 finishes with its packet, calls AutoReconnect.joined; the packet
 * is not read here.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.misc.AutoReconnect;

import net.minecraft.class_2678;
import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public abstract class AutoReconnectJoinMixin {
    @Inject(method = "method_11120", at = @At("TAIL"))
    private void visuals$joined(class_2678 packet, CallbackInfo callback) {
        AutoReconnect.joined();
    }
}
