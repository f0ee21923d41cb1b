/*
 * Redirects the first method_52706 draw call inside class_329.method_1736: when the mod is ready
 * and the "crosshair" module is on, CustomCrosshair.render draws instead, otherwise the original
 * call runs with its arguments unchanged.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.crosshair.CustomCrosshair;

import net.minecraft.class_2960;
import net.minecraft.class_329;
import net.minecraft.class_332;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_329.class)
public abstract class CustomCrosshairMixin
{
	/**
	 * With ordinal 0 only the first matching method_52706 call in method_1736 is redirected; any
	 * later ones are left alone.
	 */
	@Redirect(
		method = "method_1736",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_332;method_52706(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIII)V",
			ordinal = 0
		)
	)
	private void visuals$crosshair(class_332 context, RenderPipeline pipeline, class_2960 texture, int x, int y, int width, int height)
	{
		// ready() short-circuits before config(), so the config is only read once the mod reports
		// ready.
		if (VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("crosshair")) CustomCrosshair.render(context);
		else context.method_52706(pipeline, texture, x, y, width, height);
	}
}
