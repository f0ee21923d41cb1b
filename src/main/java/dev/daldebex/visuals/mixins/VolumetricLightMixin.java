/*
 * Hooks the start of class_9975.method_62307 so VolumetricLight receives each frame's sun and moon
 * angles and rain alpha before that method's own work runs. The mixin keeps no state and never
 * cancels the call.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.rendering.shaders.VolumetricLight;

import net.minecraft.class_12131;
import net.minecraft.class_4587;
import net.minecraft.class_9975;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9975.class)
public abstract class VolumetricLightMixin {
    /** The sky's celestial pass hands this frame's sun and moon angles (degrees) and rain alpha to the light. */
    @Inject(method = "method_62307", at = @At("HEAD"))
    private void visuals$celestial(class_4587 matrices, float sun, float moon, float stars, class_12131 phase, float rainAlpha, float starBrightness, CallbackInfo ci) {
        // Angles arrive in degrees and are passed on in radians, so 90 becomes about 1.571. The
        // stars, phase and star brightness parameters are not passed on.
        VolumetricLight.capture((float) Math.toRadians(sun), (float) Math.toRadians(moon), rainAlpha);
    }
}
