/*
 * While GlassMenus is active, tooltip text lines are drawn at 90% size, with their colours passed
 * through TooltipStyle. The widths and heights reported by method_32664 and method_32661 are
 * shrunk by the same factor after the original computes them. The tooltip box laid out from those
 * sizes then fits the scaled text drawn by the method_32665 hook. When glass menus are off, all
 * three hooks leave the original results and drawing untouched.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.GlassMenus;
import dev.daldebex.visuals.menu.TooltipStyle;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5481;
import net.minecraft.class_5683;

import org.joml.Matrix3x2fStack;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_5683.class)
public abstract class TooltipTextMixin {
    @Shadow @Final private class_5481 field_27997;

    @Inject(method = "method_32664", at = @At("RETURN"), cancellable = true)
    private void visuals$width(class_327 font, CallbackInfoReturnable<Integer> ci) {
        if (GlassMenus.active()) {
            // Rounding up keeps the box from ending smaller than the scaled text: a width of 101
            // becomes ceil(90.9) = 91.
            ci.setReturnValue((int) Math.ceil(ci.getReturnValueI() * 0.90f));
        }
    }

    @Inject(method = "method_32661", at = @At("RETURN"), cancellable = true)
    private void visuals$height(class_327 font, CallbackInfoReturnable<Integer> ci) {
        if (GlassMenus.active()) {
            ci.setReturnValue((int) Math.ceil(ci.getReturnValueI() * 0.90f));
        }
    }

    @Inject(method = "method_32665", at = @At("HEAD"), cancellable = true)
    private void visuals$text(class_332 g, class_327 font, int x, int y, CallbackInfo ci) {
        if (!GlassMenus.active()) {
            return;
        }
        // The shadowed sequence is wrapped in a lazy view that re-emits each character with a
        // recoloured style. A style whose method_10973 is null falls back to 0xFFFFFF before
        // TooltipStyle.color maps it.
        class_5481 softened = visitor -> field_27997.accept((index, style, code) -> visitor.accept(
                index,
                style.method_36139(TooltipStyle.color(style.method_10973() == null ? 0xFFFFFF : style.method_10973().method_27716())),
                code
        ));

        // Translating to (x, y) before scaling keeps the line's top-left corner at the stock
        // position, so drawing at 0,0 starts where the original would have. The pop restores the
        // stack for later draws.
        Matrix3x2fStack matrices = g.method_51448();
        matrices.pushMatrix();
        matrices.translate(x, y);
        matrices.scale(0.9f, 0.9f);
        g.method_51430(font, softened, 0, 0, 0xFFF0F2F7, false);
        matrices.popMatrix();
        // Cancelling skips the stock full-size draw, so the line is not drawn twice.
        ci.cancel();
    }
}
