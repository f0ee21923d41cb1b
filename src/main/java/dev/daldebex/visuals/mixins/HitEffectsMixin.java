/*
 * After class_634 finishes method_11160, a packet whose method_11267 value is 4 has its entity id
 * sent to ArmorFXCombat. The same id is also resolved through the current level with method_8469
 * and passed to HitEffects. Nothing happens while no level is loaded.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.armor.ArmorFXCombat;
import dev.daldebex.visuals.modules.combat.HitEffects;

import net.minecraft.class_2616;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_634.class)
public class HitEffectsMixin {
    @Inject(method = "method_11160", at = @At("TAIL"))
    private void visuals$critical(class_2616 packet, CallbackInfo ci) {
        class_638 level = class_310.method_1551().field_1687;
        if (level == null || packet.method_11267() != 4) {
            return;
        }
        ArmorFXCombat.critical(packet.method_11269());
        HitEffects.critical(level.method_8469(packet.method_11269()));
    }
}
