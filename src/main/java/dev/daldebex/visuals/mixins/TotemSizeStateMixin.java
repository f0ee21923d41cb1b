/*
 * Adds totem sizing data to each class_10444 render state by implementing TotemSizing.State.
 * TotemItemMixin stores the totem flag and display context at the end of every model update.
 * totemScale turns that pair into a factor through TotemSizing.setting and scale. Clearing the
 * state through method_65605 resets both fields, so a reused state carries no stale data. The
 * method_65604 wrapper lifts the item in two contexts, while TotemLayerSizeMixin applies the scale
 * itself per layer.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.daldebex.visuals.modules.combat.TotemSizing;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_4587;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_10444.class)
public class TotemSizeStateMixin implements TotemSizing.State {
    @Unique
    private boolean visuals$totem;

    /**
     * Starts as field_4315, and the clear hook resets it to that value.
     */
    @Unique
    private class_811 visuals$context = class_811.field_4315;

    @Override
    public void visuals$totemContext(boolean totem, class_811 context) {
        this.visuals$totem = totem;
        this.visuals$context = context;
    }

    @Override
    public boolean visuals$isTotem() {
        return visuals$totem;
    }

    @Override
    public float visuals$totemScale() {
        // A null setting means the context has no size option; totemScale then returns 1 even for
        // a totem.
        String setting = TotemSizing.setting(visuals$context);
        return visuals$totem && setting != null ? TotemSizing.scale(setting) : 1.0F;
    }

    @Inject(method = "method_65605", at = @At("TAIL"))
    private void visuals$clear(CallbackInfo ci) {
        visuals$totem = false;
        visuals$context = class_811.field_4315;
    }

    @WrapMethod(method = "method_65604")
    private void visuals$renderScaled(
            class_4587 matrices,
            class_11659 commands,
            int light,
            int overlay,
            int tint,
            Operation<Void> original
    ) {
        // At exactly 1 the draw goes straight through, with no push or shift.
        float scale = visuals$totemScale();
        if (scale == 1.0F) {
            original.call(matrices, commands, light, overlay, tint);
            return;
        }

        matrices.method_22903();
        try {
            // In these two contexts, shift the item up in proportion to how much it shrinks.
            if (visuals$context == class_811.field_4321 || visuals$context == class_811.field_4322) {
                // The lift grows as the item shrinks: scale 0.5 moves it up 0.25 × 0.5 = 0.125,
                // and any scale of 1 or more gives 0 because of the max.
                matrices.method_46416(0.0F, 0.25F * Math.max(0.0F, 1.0F - scale), 0.0F);
            }
            original.call(matrices, commands, light, overlay, tint);
        } finally {
            matrices.method_22909();
        }
    }
}
