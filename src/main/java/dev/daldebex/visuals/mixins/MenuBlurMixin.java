/*
 * Overrides the blur value returned by class_315.method_57703 according to the screen open in the
 * client: 2 for the mod's title screen and 0 for its pause and mods screens. StudioScreen gets 8
 * only when config().blur is set, and every other case keeps the game's value.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.gui.screens.StudioScreen;
import dev.daldebex.visuals.menu.DaldebexPauseScreen;
import dev.daldebex.visuals.menu.DaldebexTitleScreen;
import dev.daldebex.visuals.menu.ModsScreen;

import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_315.class)
public abstract class MenuBlurMixin
{
    @Inject(method = "method_57703", at = @At("RETURN"), cancellable = true)
    private void visuals$blur(CallbackInfoReturnable<Integer> cir)
    {
        if (!VisualsByDaldebex.ready()) return;
        class_437 screen = class_310.method_1551().field_1755;
        // The first matching branch wins, so the order only matters for a screen that is an
        // instance of more than one of these classes.
        if (screen instanceof DaldebexTitleScreen) cir.setReturnValue(2);
        else if (screen instanceof DaldebexPauseScreen || screen instanceof ModsScreen) cir.setReturnValue(0);
        else if (screen instanceof StudioScreen && VisualsByDaldebex.config().blur) cir.setReturnValue(8);
    }
}
