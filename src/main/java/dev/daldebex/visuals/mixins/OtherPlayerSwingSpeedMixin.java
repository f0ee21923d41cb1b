/*
 * Scales the value returned by class_1309.method_6028 for class_742 instances other than the
 * client's own player, but only while the others flag of swingspeed is on.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import dev.daldebex.visuals.modules.motion.AnimationControls;

import net.minecraft.class_1309;
import net.minecraft.class_310;
import net.minecraft.class_742;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_1309.class)
public abstract class OtherPlayerSwingSpeedMixin
{
    @ModifyReturnValue(method = "method_6028", at = @At("RETURN"))
    private int visuals$remoteSpeed(int ticks)
    {
        Object self = this;
        if (self == class_310.method_1551().field_1724 || !(self instanceof class_742) ||
            !AnimationControls.flag("swingspeed", "others", false)) return ticks;
        double speed = AnimationControls.number("swingspeed", "speed", 1.0);
        // Dividing by speed shortens the value for speeds above 1; e.g. 6 ticks at speed 2.0
        // become 3, and the result never drops below 1.
        return Math.max(1, Math.round(ticks / (float) speed));
    }
}
