/*
 * Applies camera offsets after class_4184.method_19321 has placed the camera.
 * ExplosionCamera.frame() runs before its yaw, pitch, roll and x/y/z fields are read. Shockwave's
 * shake is added to pitch, the ExplosionCamera angles are added, roll rotates the object from
 * method_23767, and the x/y/z offset moves the camera only after a ray cast toward the new spot.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.explosion.ExplosionCamera;
import dev.daldebex.visuals.modules.motion.Shockwave;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = class_4184.class, priority = 900)
public abstract class ExplosionCameraMixin
{
	@Shadow
	protected abstract void method_19325(float yaw, float pitch);

	@Shadow
	protected abstract void method_19322(class_243 pos);

	@Inject(method = "method_19321", at = @At("TAIL"))
	private void visuals$impact(class_1937 world, class_1297 entity, boolean third, boolean inverse, float tick, CallbackInfo ci)
	{
		ExplosionCamera.frame();
		class_4184 camera = (class_4184)(Object) this;
		double landing = Shockwave.shake();
		// Each rotation call reads the angles back from the camera, so the shake and explosion
		// offsets add up instead of overwriting each other.
		if (landing != 0.0) this.method_19325(camera.method_19330(), camera.method_19329() + (float) landing);
		if (ExplosionCamera.yaw != 0.0 || ExplosionCamera.pitch != 0.0) this.method_19325(camera.method_19330() + (float) ExplosionCamera.yaw, camera.method_19329() + (float) ExplosionCamera.pitch);
		if (ExplosionCamera.roll != 0.0) camera.method_23767().rotateZ((float) Math.toRadians(ExplosionCamera.roll));
		// A zero offset leaves the position alone and skips the ray cast.
		if (ExplosionCamera.x == 0.0 && ExplosionCamera.y == 0.0 && ExplosionCamera.z == 0.0) return;
		class_243 from = camera.method_71156(), to = from.method_1031(ExplosionCamera.x, ExplosionCamera.y, ExplosionCamera.z);
		class_3965 hit = world.method_17742(new class_3959(from, to, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, entity));
		// The ray runs from the current camera position to the offset one; the camera moves to the
		// full offset only when the hit type is field_1333, and for any other hit it stays put,
		// with no partial move.
		if (hit.method_17783() == class_239.class_240.field_1333) this.method_19322(to);
	}
}
