package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.explosion.ExplosionCamera;
import dev.daldebex.visuals.modules.explosion.ExplosionFX;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = class_757.class, priority = 900)
public abstract class ExplosionFovMixin
{
	@Inject(method = "method_3196", at = @At("RETURN"), cancellable = true)
	private void visuals$impulse(class_4184 camera, float tick, boolean changing, CallbackInfoReturnable<Float> ci)
	{
		// This applies only when changing is true. The result is clamped to 1–170; for example,
		// 160 + 20 gives 170.
		if (changing && ExplosionFX.settings().enabled) ci.setReturnValue((float) Math.clamp(ci.getReturnValue() + ExplosionCamera.fov, 1.0, 170.0));
	}
}
