/*
 * While glass menus are on, replaces this screen's background with a translucent gradient.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.GlassMenus;

import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_5289;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces this screen's background with a translucent gradient while glass menus are on. */
@Mixin(class_5289.class)
public abstract class GlassGameModeMixin {

    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void visuals$background(class_332 g, int mx, int my, float dt, CallbackInfo ci) {
        if (!GlassMenus.active()) return;
        class_437 screen = (class_437) (Object) this;
        // A vertical gradient over the full screen size in one dark colour, with alpha rising from
        // 0x46 at the top to 0xA6 at the bottom; cancelling skips the normal background.
        g.method_25296(0, 0, screen.field_22789, screen.field_22790, 0x46090D11, 0xA6090D11);
        ci.cancel();
    }
}
