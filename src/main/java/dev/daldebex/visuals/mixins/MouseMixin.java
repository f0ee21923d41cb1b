/*
 * Routes mouse input through the mod's features before the game handles it. Look movement goes to
 * Freelook, button events go to CreamyKeys, HudManager and WorldStudio, and scrolling goes to
 * WorldStudio. Each feature can keep the game from acting on that input.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.audio.CreamyKeys;
import dev.daldebex.visuals.gui.world.WorldStudio;
import dev.daldebex.visuals.hud.HudManager;
import dev.daldebex.visuals.modules.motion.Freelook;

import net.minecraft.class_11910;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseMixin
{
    @Redirect(method = "method_1606", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_746;method_5872(DD)V"))
    private void visuals$look(class_746 player, double dx, double dy)
    {
        // A true result from Freelook means it used the movement, so the player's own method_5872
        // turn is skipped.
        if (!Freelook.mouse(dx, dy)) player.method_5872(dx, dy);
    }

    @Inject(method = "method_1601", at = @At("HEAD"), cancellable = true)
    private void visuals$click(long window, class_11910 input, int action, CallbackInfo ci)
    {
        // CreamyKeys receives every action, while HudManager is told only about presses. The
        // original handler is cancelled only when WorldStudio.mouseButton returns true.
        CreamyKeys.mouse(window, action);
        if (action == GLFW.GLFW_PRESS) HudManager.click(input.comp_4801());
        // Only events from the window whose handle matches method_4490 can be taken by
        // WorldStudio.
        if (window == class_310.method_1551().method_22683().method_4490() && WorldStudio.mouseButton(input, action)) ci.cancel();
    }

    @Inject(method = "method_1598", at = @At("HEAD"), cancellable = true)
    private void visuals$scroll(long window, double horizontal, double vertical, CallbackInfo ci)
    {
        // Only the vertical amount is passed on; a true result stops the game from handling the
        // scroll.
        if (window == class_310.method_1551().method_22683().method_4490() && WorldStudio.scroll(vertical)) ci.cancel();
    }
}
