/*
 * Wraps each entity render in a glass-mode scope whose owner comes from the render state. The
 * previous owner is saved on entry and put back afterwards, so scopes nest.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.daldebex.visuals.modules.glass.GlassMode;

import net.minecraft.class_10017;
import net.minecraft.class_10055;
import net.minecraft.class_11659;
import net.minecraft.class_12075;
import net.minecraft.class_4587;
import net.minecraft.class_898;

import org.spongepowered.asm.mixin.Mixin;

/** Scopes the glass mode around each entity render. */
@Mixin(class_898.class)
public class GlassEntityScopeMixin {

    @WrapMethod(method = "method_72976")
    private void visuals$glass(class_10017 state, class_12075 camera,
                               double x, double y, double z, class_4587 matrices,
                               class_11659 queue, Operation<Void> original) {
        // matching render states pass their id as owner; everything else uses -3
        int owner = state instanceof class_10055 p && !p.field_53333 && !p.field_53542
                ? p.field_53528 : -3;
        // Restoring in finally puts the outer owner back even if the render throws. Item scopes
        // inside treat the negative -3 as no owner and fall back to their own.
        int old = GlassMode.enter(owner);
        try {
            original.call(state, camera, x, y, z, matrices, queue);
        } finally {
            GlassMode.restore(old);
        }
    }
}
