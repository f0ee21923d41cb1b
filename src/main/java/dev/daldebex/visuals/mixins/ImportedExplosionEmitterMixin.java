/*
 * Replaces every int constant 6 in the class_689 method_3070 with the value
 * ImportedExplosionParticles.count returns for 6.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.motion.ImportedExplosionParticles;

import net.minecraft.class_689;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

@Mixin(class_689.class)
public abstract class ImportedExplosionEmitterMixin {
    @ModifyConstant(method = "method_3070", constant = @Constant(intValue = 6))
    private int visuals$puffs(int count) {
        return ImportedExplosionParticles.count(count);
    }
}
