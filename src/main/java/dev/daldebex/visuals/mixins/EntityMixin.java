/*
 * Overrides two class_1297 queries from their head: method_5851 returns true and method_22861
 * returns EntityVisuals.glowColor whenever the mod is ready and EntityVisuals.shouldGlow accepts
 * the entity; otherwise both run normally.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.entity.EntityVisuals;

import net.minecraft.class_1297;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1297.class)
public abstract class EntityMixin
{
	@Inject(method = "method_5851", at = @At("HEAD"), cancellable = true)
	private void visuals$glow(CallbackInfoReturnable<Boolean> cir)
	{
		if (VisualsByDaldebex.ready() && EntityVisuals.shouldGlow((class_1297)(Object) this)) cir.setReturnValue(true);
	}

	@Inject(method = "method_22861", at = @At("HEAD"), cancellable = true)
	private void visuals$color(CallbackInfoReturnable<Integer> cir)
	{
		// The mask keeps only the low 24 bits, e.g. 0x80FF2040 becomes 0x00FF2040.
		if (VisualsByDaldebex.ready() && EntityVisuals.shouldGlow((class_1297)(Object) this)) cir.setReturnValue(EntityVisuals.glowColor((class_1297)(Object) this) & 0x00FFFFFF);
	}
}
