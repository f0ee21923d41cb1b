/*
 * Lets ExperienceBarRenderer draw in place of class_11224.method_70865: it receives the context
 * and ticks.method_60637(false), and when it returns true the original method is cancelled,
 * otherwise the game draws as usual.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.hud.ExperienceBarRenderer;

import net.minecraft.class_11224;
import net.minecraft.class_332;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_11224.class)
public class ExperienceBarMixin
{
	@Inject(method = "method_70865", at = @At("HEAD"), cancellable = true)
	private void visuals$experience(class_332 context, class_9779 ticks, CallbackInfo ci)
	{
		if (ExperienceBarRenderer.render(context, ticks.method_60637(false))) ci.cancel();
	}
}
