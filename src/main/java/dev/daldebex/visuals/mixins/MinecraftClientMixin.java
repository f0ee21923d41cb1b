/*
 * Screens passed to class_310.method_1507 go through visuals$screen first. It reports every change
 * to AutoReconnect and, when the menu module is on, may swap the game's screen for one of the
 * mod's own. A method_73360 call cancels AutoReconnect before the game handles it.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.menu.DaldebexPauseScreen;
import dev.daldebex.visuals.menu.DaldebexTitleScreen;
import dev.daldebex.visuals.menu.CelestialServerScreen;
import dev.daldebex.visuals.modules.misc.AutoReconnect;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_433;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_310.class)
public abstract class MinecraftClientMixin
{
    @ModifyVariable(method = "method_1507", at = @At("HEAD"), argsOnly = true)
    private class_437 visuals$screen(class_437 screen)
    {
        // Runs before the ready check so AutoReconnect sees every screen, null included.
        AutoReconnect.screenChanged(screen);
        if (!VisualsByDaldebex.ready() || !VisualsByDaldebex.config().on("menu")) return screen;
        VisualConfig.ModuleState menu = VisualsByDaldebex.config().module("menu");
        // Uses an exact class match, so subclasses of class_500 are left alone; the parent screen
        // is carried over through MultiplayerParentAccessor.
        if (screen != null && screen.getClass() == class_500.class && menu.flag("glassPages"))
            return new CelestialServerScreen(((MultiplayerParentAccessor) screen).visuals$parent());
        if (screen instanceof class_442 && menu.flag("title")) return new DaldebexTitleScreen();
        // A pause screen is replaced only when its method_53558() is true and the pause flag is
        // set.
        if (screen instanceof class_433 pause && pause.method_53558() && menu.flag("pause")) return new DaldebexPauseScreen();
        return screen;
    }

    @Inject(method = "method_73360(Lnet/minecraft/class_2561;)V", at = @At("HEAD"))
    private void visuals$manualDisconnect(class_2561 reason, CallbackInfo ci)
    {
        AutoReconnect.cancel();
    }
}
