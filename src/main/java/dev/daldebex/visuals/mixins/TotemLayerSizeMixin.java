/*
 * Scales the model drawn by one layer of an item render state when the owning state was marked as
 * a totem. The hook runs right after the layer applies its class_804 display transform through
 * method_23075, so the extra scale stacks on top of that transform. The factor is read from the
 * owning class_10444 through the TotemSizing.State interface that TotemSizeStateMixin adds.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.combat.TotemSizing;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10444.class_10446.class)
public abstract class TotemLayerSizeMixin {
    /**
     * Owning render state. It can be cast to TotemSizing.State because TotemSizeStateMixin makes
     * class_10444 implement that interface.
     */
    @Shadow @Final private class_10444 field_55345;

    @Inject(
            method = "method_65614",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/class_804;method_23075(ZLnet/minecraft/class_4587$class_4665;)V",
                    shift = At.Shift.AFTER
            )
    )
    private void visuals$scaleModel(
            class_4587 matrices,
            class_11659 commands,
            int light,
            int overlay,
            int tint,
            CallbackInfo ci
    ) {
        float scale = ((TotemSizing.State) field_55345).visuals$totemScale();
        // totemScale gives exactly 1.0 for non-totem states and for contexts with no size setting,
        // so those layers keep the stock matrix.
        if (scale == 1.0F) return;

        // Scale around the origin, where the layer then centres the model's unit cube. With scale
        // 0.5 the corner (1,1,1), drawn at (0.5,0.5,0.5), ends at (0.25,0.25,0.25) while the centre
        // stays in place.
        matrices.method_22905(scale, scale, scale);
    }
}
