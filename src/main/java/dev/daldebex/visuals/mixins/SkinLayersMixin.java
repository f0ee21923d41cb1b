/*
 * After class_591.method_62110 sets up the model for a state, GhostSkinPreview.pose adjusts it
 * first. Six parts are then scaled by the skinlayers module's depth setting. Depth falls to 0 when
 * AnimatedCosmetics.applies rejects the state, which puts those scales back to 1.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.screens.GhostSkinPreview;
import dev.daldebex.visuals.modules.cosmetics.AnimatedCosmetics;

import net.minecraft.class_10055;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_591.class)
public abstract class SkinLayersMixin {
    @Inject(method = "method_62110(Lnet/minecraft/class_10055;)V", at = @At("TAIL"))
    private void visuals$depth(class_10055 state, CallbackInfo ci) {
        class_591 model = (class_591) (Object) this;
        GhostSkinPreview.pose(model, state);
        float depth = AnimatedCosmetics.applies("skinlayers", state)
            ? (float) VisualsByDaldebex.visualModule("skinlayers").number("depth") : 0f;
        for (class_630 part : new class_630[] {model.field_3394, model.field_3483, model.field_3484, model.field_3486,
                model.field_3482, model.field_3479}) {
            // A GhostSkinPreview state keeps whatever scale pose gave it. Otherwise two axes get 1
            // + depth × 0.035 and the third gets 1 + depth × 0.012, so depth 2 gives 1.07 and
            // 1.024.
            if (!(state instanceof GhostSkinPreview)) {
                part.field_37938 = part.field_37940 = 1f + depth * 0.035f;
                part.field_37939 = 1f + depth * 0.012f;
            }
        }
    }
}
