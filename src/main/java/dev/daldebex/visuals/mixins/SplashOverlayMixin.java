/*
 * Replaces class_425's draw with LaunchArtwork unless the mod is ready and either the menu module
 * or its loading flag is off. Each frame measures time since opening and clamps field_17767's
 * progress to 0–1. That progress is smoothed through LoadingProgress into field_17770, and an
 * alpha is worked out; while alpha is below 1 the screen behind is drawn. Once the finish fade
 * ends, the overlay removes itself with method_18502(null). On this path the original body never
 * runs.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.menu.LaunchArtwork;
import dev.daldebex.visuals.menu.LoadingProgress;

import net.minecraft.class_156;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4011;
import net.minecraft.class_425;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_425.class)
public abstract class SplashOverlayMixin {
    @Shadow @Final private class_310 field_18217;
    @Shadow @Final private class_4011 field_17767;
    @Shadow @Final private boolean field_18219;
    @Shadow private float field_17770;
    @Shadow private long field_17771;
    @Shadow private long field_18220;
    /**
     * visuals$opened and visuals$previous use 0 to mean not yet stamped.
     */
    @Unique private long visuals$opened;
    @Unique private long visuals$previous;
    /**
     * Stays -1 until loading is complete and smoothed progress first equals 1; after that it is
     * the start of the exit timing.
     */
    @Unique private long visuals$finished = -1L;
    @Unique private LoadingProgress visuals$progress;

    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void visuals$loading(class_332 g, int mx, int my, float dt, CallbackInfo ci) {
        if (VisualsByDaldebex.ready() && (!VisualsByDaldebex.config().on("menu")
            || !VisualsByDaldebex.config().module("menu").flag("loading"))) return;
        if (visuals$progress == null) visuals$progress = new LoadingProgress(6.0);
        long now = class_156.method_658();
        if (visuals$opened == 0L) visuals$opened = now;
        // Stamps field_18220 once, on the first frame where field_18219 is set while it is still
        // -1.
        if (field_18219 && field_18220 == -1L) field_18220 = now;
        float finish = visuals$finished >= 0L ? (now - visuals$finished) / 1000f : -1f;
        double seconds = (now - visuals$opened) / 1000.0;
        // After finishing, alpha holds at 1 for 0.8 s and then fades over 0.65 s; at finish 1.125
        // the fade argument is 0.5. Before finishing, alpha rises over 0.25 s when field_18219 is
        // set, and otherwise stays 1.
        float alpha = finish >= 0.8f ? 1f - LoadingProgress.fade((finish - 0.8) / 0.65)
            : field_18219 ? LoadingProgress.fade(seconds / 0.25) : 1f;
        if (alpha < 1f && field_18217.field_1755 != null) {
            // An exception from the screen behind is dropped, so the overlay frame still draws.
            try { field_18217.field_1755.method_47413(g, mx, my, dt); } catch (Exception ignored) { /* optional behind-fade */ }
        }
        float actual = Math.max(0f, Math.min(1f, field_17767.method_18229()));
        // Zero on the first frame, because there is no earlier timestamp; after that, the real gap
        // in seconds between frames.
        double elapsed = visuals$previous == 0L ? 0.0 : (now - visuals$previous) / 1000.0;
        visuals$previous = now;
        if (field_17771 == -1L && field_17767.method_18787()) field_17771 = now;
        // Completion needs both method_18787 and a stamped field_17771, which is set on the first
        // frame that method_18787 is true.
        boolean complete = field_17767.method_18787() && field_17771 >= 0L;
        field_17770 = visuals$progress.update(actual, complete, elapsed);
        if (complete && field_17770 == 1f && visuals$finished < 0L) visuals$finished = now;
        LaunchArtwork.draw(g, field_17770, alpha, seconds, field_18219, complete);
        // 1.45 s is the 0.8 s hold plus the 0.65 s fade. Removal also requires this overlay to
        // still be the client's current one.
        if (finish >= 1.45f && field_18217.method_18506() == (Object) this) field_18217.method_18502(null);
        ci.cancel();
    }
}
