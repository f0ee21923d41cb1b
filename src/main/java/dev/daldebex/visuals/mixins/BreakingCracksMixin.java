/*
 * Rewrites the layer argument at the head of method_73477, so every later use in that method sees
 * the layer that BreakingCracks.layer returns.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.world.BreakingCracks;

import net.minecraft.class_1921;
import net.minecraft.class_4597;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(class_4597.class_4598.class)
public abstract class BreakingCracksMixin {
    /** A crack stage layer asked of the buffers is swapped for the styled one; any other layer passes through. */
    @ModifyVariable(method = "method_73477", at = @At("HEAD"), argsOnly = true)
    private class_1921 visuals$cracks(class_1921 layer) {
        // With argsOnly and no ordinal, the argument is matched by its class_1921 type; returning
        // the same layer leaves the call as it was.
        return BreakingCracks.layer(layer);
    }
}
