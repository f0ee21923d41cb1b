/*
 * Calls DimensionSkies.close at the end (TAIL) of class_9975.close, so DimensionSkies is shut down
 * each time that method completes.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.rendering.DimensionSkies;

import net.minecraft.class_9975;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9975.class)
public abstract class DimensionSkyEndMixin
{
	@Inject(method = "close", at = @At("TAIL"))
	private void visuals$close(CallbackInfo ci)
	{
		DimensionSkies.close();
	}
}
