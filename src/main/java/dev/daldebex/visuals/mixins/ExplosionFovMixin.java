package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.daldebex.visuals.modules.explosion.ExplosionCamera;
import dev.daldebex.visuals.modules.explosion.ExplosionFX;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = class_757.class, priority = 900)
public abstract class ExplosionFovMixin
{
	/** Wraps the whole method, so the FOV hooks at its return (which end it once they set the value) still apply. */
	@WrapMethod(method = "method_3196")
	private float visuals$impulse(class_4184 camera, float tick, boolean changing, Operation<Float> original)
	{
		float fov = original.call(camera, tick, changing);
		// This applies only when changing is true. The result is clamped to 1–170; for example,
		// 160 + 20 gives 170.
		return changing && ExplosionFX.settings().enabled ? (float) Math.clamp(fov + ExplosionCamera.fov, 1.0, 170.0) : fov;
	}
}
