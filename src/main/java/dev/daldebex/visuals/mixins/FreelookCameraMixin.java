/*
 * After class_4184.method_19321 finishes, this calls Freelook.frame() every time. While Freelook
 * is active, it then overwrites the rotation and position that method set. The position is the
 * entity's method_30950(delta) position, raised by class_3532.method_16439 over delta and the two
 * shadowed fields, then shifted by Freelook.offset(). Last, the camera moves by the negated
 * Freelook.distance() through method_19324.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.motion.Freelook;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_3532;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4184.class)
public abstract class FreelookCameraMixin {
    @Shadow private float field_18722;
    @Shadow private float field_18721;
    @Shadow protected abstract void method_19325(float yaw, float pitch);
    @Shadow protected abstract void method_19322(class_243 pos);
    @Shadow protected abstract void method_19324(float x, float y, float z);
    @Shadow private float method_19318(float distance) { throw new AssertionError(); }

    @Inject(method = "method_19321", at = @At("TAIL"))
    private void visuals$camera(class_1937 world, class_1297 entity, boolean thirdPerson, boolean inverse,
                                float delta, CallbackInfo ci) {
        // frame() runs before the active check, so it is called even when Freelook is inactive.
        Freelook.frame();
        if (!Freelook.active()) return;

        method_19325(Freelook.yaw(), Freelook.pitch());
        method_19322(entity.method_30950(delta)
                .method_1031(0.0, class_3532.method_16439(delta, field_18722, field_18721), 0.0)
                .method_1019(Freelook.offset()));

        float distance = (float) Freelook.distance();
        // When the "clip" flag is off, the distance passes through method_19318 first. When it is
        // on, the raw distance is used.
        if (!VisualsByDaldebex.config().module("freelook").flag("clip")) distance = method_19318(distance);
        // The distance goes in negated as the first argument, with zero for the other two.
        method_19324(-distance, 0f, 0f);
    }
}
