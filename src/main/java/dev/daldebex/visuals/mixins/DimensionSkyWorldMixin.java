/*
 * Makes class_761 draw DimensionSkies in place of its own pass while DimensionSkies.active() is
 * true. The second boolean argument of method_22710 is forced true whenever DimensionSkies is
 * active. method_62200 is then cancelled after it adds a pass named visuals_dimension_sky that
 * writes to the frame target held in field_53091.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.buffers.GpuBufferSlice;
import com.mojang.blaze3d.systems.RenderSystem;

import dev.daldebex.visuals.rendering.DimensionSkies;

import net.minecraft.class_276;
import net.minecraft.class_4184;
import net.minecraft.class_761;
import net.minecraft.class_9909;
import net.minecraft.class_9916;
import net.minecraft.class_9925;
import net.minecraft.class_9960;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_761.class)
public abstract class DimensionSkyWorldMixin
{
	@Shadow
	@Final
	private class_9960 field_53081;

	@ModifyVariable(
		method = "method_22710",
		at = @At("HEAD"),
		argsOnly = true,
		ordinal = 1
	)
	private boolean visuals$dimensionSkyEnabled(boolean vanilla)
	{
		return vanilla || DimensionSkies.active();
	}

	@Inject(method = "method_62200", at = @At("HEAD"), cancellable = true)
	private void visuals$netherSky(class_9909 builder, class_4184 camera, GpuBufferSlice fog, CallbackInfo ci)
	{
		if (!DimensionSkies.active()) return;
		class_9916 pass = builder.method_61911("visuals_dimension_sky");
		// field_53091 is replaced with the handle the pass returns, so later users of that field
		// receive the handle written by this pass rather than the older one.
		class_9925<class_276> target = pass.method_61933(this.field_53081.field_53091);
		this.field_53081.field_53091 = target;
		// The lambda sets fog and resolves target.get() only when it is run, not when the pass is
		// built.
		pass.method_61929(() -> {
			RenderSystem.setShaderFog(fog);
			DimensionSkies.render(target.get());
		});
		// Cancelling skips the original method body, so the game adds no pass of its own here.
		ci.cancel();
	}
}
