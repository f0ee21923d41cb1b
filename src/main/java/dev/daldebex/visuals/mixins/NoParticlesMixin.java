/*
 * Cancels class_702.method_74283 at its start whenever VisualsByDaldebex is ready and the
 * noparticles module is on, so none of that method's body runs in that state.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;

import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public abstract class NoParticlesMixin
{
    @Inject(method = "method_74283", at = @At("HEAD"), cancellable = true)
    private void visuals$hideParticles(CallbackInfo ci)
    {
        if (VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("noparticles")) ci.cancel();
    }
}
