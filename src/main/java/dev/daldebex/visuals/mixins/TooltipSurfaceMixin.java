/*
 * While GlassMenus is active, replaces the game's untextured tooltip background with a rounded
 * glass panel. The static hook runs at the start of method_47946. If glass menus are off or a
 * background texture is given, it returns and the stock drawing proceeds. Otherwise it draws its
 * own layers and cancels the original.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.components.Glass;
import dev.daldebex.visuals.menu.GlassMenus;

import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_8002;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_8002.class)
public abstract class TooltipSurfaceMixin {
    @Inject(method = "method_47946", at = @At("HEAD"), cancellable = true)
    private static void visuals$surface(class_332 g, int x, int y, int w, int h, class_2960 texture, CallbackInfo ci) {
        if (!GlassMenus.active() || texture != null) {
            return;
        }
        // Three layers are drawn in order, each over the previous one: an offset translucent
        // shadow, a slightly larger outline, then the vertical gradient body. With x=10 and w=100,
        // the outline spans 4 to 116 and the body spans 5 to 115, so the outline shows as a
        // one-pixel rim.
        Glass.rounded(g, x - 5, y - 2, w + 12, h + 11, 5.0f, 0x28000000);
        Glass.rounded(g, x - 6, y - 5, w + 12, h + 10, 5.0f, 0x604C5263);
        Glass.gradient(g, x - 5, y - 4, w + 10, h + 8, 4.0f, 0xF0252933, 0xF0181B24, "Vertical");
        ci.cancel();
    }
}
