/*
 * Forwards entity status and damage packets to the combat and ghost effects after the game has
 * handled them. A status packet can reach both the death handler and the ghost effects, and a
 * damage packet goes whole to the combat effects.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.armor.ArmorFXCombat;
import dev.daldebex.visuals.modules.motion.GhostEffects;

import net.minecraft.class_1297;
import net.minecraft.class_2663;
import net.minecraft.class_310;
import net.minecraft.class_634;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_8143;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Forwards entity status and damage packets to the combat and ghost effects. */
@Mixin(class_634.class)
public class GhostStatusMixin {

    @Inject(method = "method_11148", at = @At("TAIL"))
    private void visuals$status(class_2663 packet, CallbackInfo ci) {
        class_638 world = class_310.method_1551().field_1687;
        // Only status 3 reaches the death handler, and only when the entity resolves in the
        // current world.
        if (world != null && packet.method_11470() == 3) { // entity event 3 = death
            class_1297 entity = packet.method_11469(world);
            if (entity != null) ArmorFXCombat.death(entity.method_5628());
        }
        // Looks the entity up again; every status byte for a player entity reaches the ghost
        // effects, 3 included.
        if (world != null && packet.method_11469(world) instanceof class_742 player)
            GhostEffects.status(player, packet.method_11470());
    }

    @Inject(method = "method_49034", at = @At("TAIL"))
    private void visuals$damage(class_8143 packet, CallbackInfo ci) {
        ArmorFXCombat.damage(packet);
    }
}
