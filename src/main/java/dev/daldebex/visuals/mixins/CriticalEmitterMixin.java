/*
 * Cancels two emitter methods of class_702 at their head when the effect's type is
 * class_2398.field_11205 and HitEffects.replaceCriticalParticles accepts the entity, so the game's
 * own emission is skipped for that call. Both hooks use the same test and differ only in the extra
 * int age argument of method_3051.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.combat.HitEffects;

import net.minecraft.class_1297;
import net.minecraft.class_2394;
import net.minecraft.class_2398;
import net.minecraft.class_702;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_702.class)
public class CriticalEmitterMixin
{
	@Inject(method = "method_3061(Lnet/minecraft/class_1297;Lnet/minecraft/class_2394;)V", at = @At("HEAD"), cancellable = true)
	private void visuals$crit(class_1297 entity, class_2394 effect, CallbackInfo ci)
	{
		// The type check runs first, so HitEffects is only consulted for that one particle type
		// and any other effect goes on to the normal method.
		if (effect.method_10295() == class_2398.field_11205 && HitEffects.replaceCriticalParticles(entity))
		{
			ci.cancel();
		}
	}

	@Inject(method = "method_3051(Lnet/minecraft/class_1297;Lnet/minecraft/class_2394;I)V", at = @At("HEAD"), cancellable = true)
	private void visuals$critAged(class_1297 entity, class_2394 effect, int age, CallbackInfo ci)
	{
		if (effect.method_10295() == class_2398.field_11205 && HitEffects.replaceCriticalParticles(entity))
		{
			ci.cancel();
		}
	}
}
