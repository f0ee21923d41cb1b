/*
 * Redirects each class_1060.method_4619 texture lookup inside class_12247.method_75926: while
 * EnchantGlint.enabled(), an id that EnchantGlint.isGlint accepts gets EnchantGlint.texture(), and
 * every other id goes to the manager unchanged.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.glint.EnchantGlint;

import net.minecraft.class_1044;
import net.minecraft.class_1060;
import net.minecraft.class_12247;
import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_12247.class)
public abstract class EnchantGlintTextureMixin
{
	@Redirect(
		method = "method_75926",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_1060;method_4619(Lnet/minecraft/class_2960;)Lnet/minecraft/class_1044;"
		)
	)
	private class_1044 visuals$glint(class_1060 manager, class_2960 id)
	{
		// isGlint is tested first, so enabled() is only queried for glint ids.
		return EnchantGlint.isGlint(id) && EnchantGlint.enabled() ? EnchantGlint.texture() : manager.method_4619(id);
	}
}
