/*
 * Hooks the head of class_972's method_4177 so that extra cosmetic renderers draw first and an
 * animated cape can replace the stock one. Players that are WearablePreview instances skip all of
 * this and keep the stock behaviour. Once AnimatedCosmetics.applies reports capes for the player,
 * the original method is cancelled. The animated cape is then drawn only when field_53532 is set
 * and the method_64257 check for field_54127 is false.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.screens.WearablePreview;
import dev.daldebex.visuals.modules.cosmetics.AngelWings;
import dev.daldebex.visuals.modules.cosmetics.AnimatedCosmetics;
import dev.daldebex.visuals.modules.cosmetics.ChinaHat;
import dev.daldebex.visuals.modules.cosmetics.Halo;
import dev.daldebex.visuals.modules.emote.client.SmokingFeatureRenderer;
import dev.daldebex.visuals.modules.entity.PlayerAnimations;

import net.minecraft.class_10055;
import net.minecraft.class_10186;
import net.minecraft.class_11659;
import net.minecraft.class_1799;
import net.minecraft.class_3883;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_591;
import net.minecraft.class_972;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_972.class)
public abstract class AnimatedCapeMixin extends class_3887<class_10055, class_591> {
    protected AnimatedCapeMixin(class_3883<class_10055, class_591> parent) { super(parent); }

    /**
     * This is a Mixin shadow, so calls bind to the target's own private method and the thrown body
     * is never run.
     */
    @Shadow private boolean method_64257(class_1799 stack, class_10186.class_10190 part) { throw new AssertionError(); }

    @Inject(method = "method_4177(Lnet/minecraft/class_4587;Lnet/minecraft/class_11659;ILnet/minecraft/class_10055;FF)V", at = @At("HEAD"), cancellable = true)
    private void visuals$cape(class_4587 stack, class_11659 queue, int light, class_10055 player, float yaw, float delta, CallbackInfo callback) {
        // Returning without cancelling leaves the stock cape to render unchanged for previews.
        if (player instanceof WearablePreview) return;
        // These cosmetics draw on every non-preview call, before the cape decision, so they still
        // appear when the cape is cancelled or skipped.
        SmokingFeatureRenderer.render((class_591) (Object) this.method_17165(), stack, queue, light, player, yaw, delta);
        PlayerAnimations.render(stack, queue, player);
        Halo.render(stack, queue, player, ((class_591) (Object) this.method_17165()).field_3398);
        ChinaHat.render(stack, queue, light, player, ((class_591) (Object) this.method_17165()).field_3398);
        AngelWings.render(stack, queue, light, player);
        // Without the capes setting, the original method continues and draws the stock cape after
        // these extras.
        if (!AnimatedCosmetics.applies("capes", player)) return;
        // The cancel comes before the visibility checks, so once applies is true the stock cape
        // never draws, even when the checks below draw nothing.
        callback.cancel();
        if (!player.field_53532 || this.method_64257(player.field_53418, class_10186.class_10190.field_54127)) return;
        // The result of the field_54125 check is passed through as the final argument.
        AnimatedCosmetics.cape(stack, queue, light, player, this.method_64257(player.field_53418, class_10186.class_10190.field_54125));
    }
}
