/*
 * Adjusts two option values read inside class_765.method_3313. Until VisualsByDaldebex is ready,
 * both hooks pass the game's values through unchanged.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import dev.daldebex.visuals.VisualsByDaldebex;

import net.minecraft.class_765;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(class_765.class)
public abstract class LightmapMixin
{
    /**
     * ordinal 2 picks the third method_41753 call in method_3313, and this hook uses its value as
     * gamma.
     */
    @ModifyExpressionValue(method = "method_3313", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7172;method_41753()Ljava/lang/Object;", ordinal = 2))
    private Object visuals$gamma(Object original)
    {
        if (!VisualsByDaldebex.ready()) return original;
        // Grading replaces the value outright, and fullbright can then only raise it; e.g. gamma
        // 0.5 with strength 1.0 becomes 1.0.
        double gamma = VisualsByDaldebex.config().on("grading") ? VisualsByDaldebex.config().module("grading").number("gamma") : (Double) original;
        if (VisualsByDaldebex.config().on("fullbright")) gamma = Math.max(gamma, VisualsByDaldebex.config().module("fullbright").number("strength"));
        return gamma;
    }

    @ModifyExpressionValue(method = "method_3313", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_7172;method_41753()Ljava/lang/Object;", ordinal = 1))
    private Object visuals$fullbrightDarkness(Object original)
    {
        // The second call (ordinal 1) reads 0.0 only when fullbright and its suppressDarkness flag
        // are both on.
        return VisualsByDaldebex.ready() && VisualsByDaldebex.config().on("fullbright") &&
            VisualsByDaldebex.config().module("fullbright").flag("suppressDarkness") ? 0.0D : original;
    }
}
