/*
 * Both injections act only while the open screen is a CelestialServerScreen; on any other screen
 * they return at once and the row behaves as it would without them. Rendering is cancelled after
 * ServerArtwork.draw, and a click is consumed whenever ServerArtwork.arrow reports a direction.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.CelestialServerScreen;
import dev.daldebex.visuals.menu.ServerArtwork;

import net.minecraft.class_310;
import net.minecraft.class_11909;
import net.minecraft.class_332;
import net.minecraft.class_4267;
import net.minecraft.class_642;
import net.minecraft.class_8573;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * The server browser paints each saved server's row with ServerArtwork instead of the vanilla row,
 * and a click on its move arrows reorders the saved servers through the browser.
 */
@Mixin(class_4267.class_4270.class)
public abstract class ServerRowMixin {
    /**
     * Shadowed final fields of the row, passed to ServerArtwork.draw: the first as it is, the
     * second through method_52201.
     */
    @Shadow @Final private class_642 field_19120;
    @Shadow @Final private class_8573 field_19123;

    @Inject(method = "method_25343", at = @At("HEAD"), cancellable = true)
    private void visuals$row(class_332 g, int mx, int my, boolean hovered, float dt, CallbackInfo ci) {
        if (!(class_310.method_1551().field_1755 instanceof CelestialServerScreen page)) return;
        ServerArtwork.draw(g, (class_4267.class_4270) (Object) this, page, field_19120, field_19123.method_52201(), mx, my);
        // Cancelled after drawing, so the row's own rendering never runs on this screen.
        ci.cancel();
    }

    @Inject(method = "method_25402", at = @At("HEAD"), cancellable = true)
    private void visuals$move(class_11909 click, boolean doubled, CallbackInfoReturnable<Boolean> cir) {
        if (!(class_310.method_1551().field_1755 instanceof CelestialServerScreen page)) return;
        class_4267.class_4270 row = (class_4267.class_4270) (Object) this;
        int direction = ServerArtwork.arrow(row, click.comp_4798(), click.comp_4799());
        // A direction of 0 means the click missed the arrows, so it falls through to the row's own
        // handler.
        if (direction == 0) return;
        if (page.canMove(row, direction)) page.move(row, direction);
        // The click is consumed even when canMove refuses, so a blocked arrow never also triggers
        // the row's own click.
        cir.setReturnValue(true);
    }
}
