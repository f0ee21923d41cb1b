/*
 * Runs after method_62083 has posed the four class_630 parts of class_9946 from a class_10014
 * state. It first applies the ImportedCombatControls part toggles: field_3665 on the first and
 * fourth parts, and the negated toggle on field_38456 of the two middle parts. If any of the three
 * crystal motion factors differs from 1.0, it then replaces the three moving parts' pose with its
 * own spin and bounce.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.imported.ImportedCombatControls;
import dev.daldebex.visuals.imported.ImportedCombatMotion;

import net.minecraft.class_10014;
import net.minecraft.class_630;
import net.minecraft.class_7833;
import net.minecraft.class_9946;

import org.joml.Quaternionf;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_9946.class)
public abstract class ImportedCrystalModelMixin {
    @Shadow @Final public class_630 field_52899;
    @Shadow @Final public class_630 field_52900;
    @Shadow @Final public class_630 field_52901;
    @Shadow @Final public class_630 field_52902;

    @Inject(method = "method_62083(Lnet/minecraft/class_10014;)V", at = @At("TAIL"))
    private void visuals$motion(class_10014 state, CallbackInfo ci) {
        // The first part shows only when both the state's field_53311 and the modelBase toggle are
        // true.
        field_52899.field_3665 = state.field_53311 && ImportedCombatControls.part("modelBase");
        field_52900.field_38456 = !ImportedCombatControls.part("modelOuter");
        field_52901.field_38456 = !ImportedCombatControls.part("modelInner");
        field_52902.field_3665 = ImportedCombatControls.part("modelCore");
        float spin = ImportedCombatControls.crystal("modelSpin");
        float bounce = ImportedCombatControls.crystal("modelBounce");
        float bounceSpeed = ImportedCombatControls.crystal("modelBounceSpeed");
        // When all three factors are exactly 1.0, the pose from method_62083 is kept untouched.
        if (spin == 1.0f && bounce == 1.0f && bounceSpeed == 1.0f) {
            return;
        }

        field_52900.method_41923();
        field_52901.method_41923();
        field_52902.method_41923();

        // The spin angle in degrees is field_53328 times 3 times spin; for example, 20 with a spin
        // of 1.5 gives 90 degrees.
        float time = state.field_53328 * 3.0f * spin;
        // sin(pi/4) is about 0.7071, so (sin, 0, sin) is a unit axis. 1.0471976 is pi/3 radians,
        // or 60 degrees.
        float sin = (float) Math.sin(Math.PI / 4.0);
        // Only the outer part bounces: the crystalY output is multiplied by 8 and added to its
        // field_3656.
        field_52900.field_3656 += ImportedCombatMotion.crystalY(state.field_53328, bounce, bounceSpeed) * 8.0f;
        // The outer part spins around field_40716 and then tilts about the diagonal axis. The two
        // inner parts tilt first and then spin around Y.
        field_52900.method_62132(class_7833.field_40716.rotationDegrees(time).rotateAxis(1.0471976f, sin, 0.0f, sin));
        field_52901.method_62132(new Quaternionf().setAngleAxis(1.0471976f, sin, 0.0f, sin).rotateY((float) Math.toRadians(time)));
        field_52902.method_62132(new Quaternionf().setAngleAxis(1.0471976f, sin, 0.0f, sin).rotateY((float) Math.toRadians(time)));
    }
}
