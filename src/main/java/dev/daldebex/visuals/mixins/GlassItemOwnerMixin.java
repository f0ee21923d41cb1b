/*
 * At the head of method_65596, stores the holding player's entity id on the item render state for
 * the item scope to read later.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.glass.GlassItemOwner;

import net.minecraft.class_10442;
import net.minecraft.class_10444;
import net.minecraft.class_11566;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Records the holding player's id on the item render state, or -1 if there is none. */
@Mixin(class_10442.class)
public class GlassItemOwnerMixin {

    @Inject(method = "method_65596", at = @At("HEAD"))
    private void visuals$glassOwner(class_10444 state, class_1799 stack, class_811 display,
                                    class_1937 world, class_11566 holder, int bob, CallbackInfo ci) {
        ((GlassItemOwner) state).visuals$glassOwner(
                holder != null && holder.method_72393() instanceof class_1657 p
                        ? p.method_5628() : -1);
    }
}
