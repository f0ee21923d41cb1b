/*
 * While EnchantGlint.enabled(), the static class_12250.method_76031 returns
 * EnchantGlint.transform(scale) from its head, so the original matrix is never built; otherwise
 * the original method runs.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.glint.EnchantGlint;

import net.minecraft.class_12250;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_12250.class)
public abstract class EnchantGlintTransformMixin
{
	@Inject(method = "method_76031", at = @At("HEAD"), cancellable = true)
	private static void visuals$flow(float scale, CallbackInfoReturnable<Matrix4f> cir)
	{
		// setReturnValue on a cancellable callback also ends the method with that value.
		if (EnchantGlint.enabled()) cir.setReturnValue(EnchantGlint.transform(scale));
	}
}
