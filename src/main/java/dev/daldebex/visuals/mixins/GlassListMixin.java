/*
 * While glass menus are on, the list's drawing in method_57715 and method_57713 is skipped, a
 * glass surface is painted behind each row, and the selection highlight is replaced by a full
 * surface with a side bar. CelestialServerScreen opts out of the row surface and always loses the
 * selection highlight.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.CelestialServerScreen;
import dev.daldebex.visuals.menu.GlassMenus;

import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_350;
import net.minecraft.class_8021;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Draws list rows as glass surfaces while glass menus are on. */
@Mixin(class_350.class)
public abstract class GlassListMixin {

    @Inject(method = "method_57715", at = @At("HEAD"), cancellable = true)
    private void visuals$list(class_332 g, CallbackInfo ci) {
        if (!GlassMenus.active()) return;
        ci.cancel();
    }

    @Inject(method = "method_57713", at = @At("HEAD"), cancellable = true)
    private void visuals$edges(class_332 g, CallbackInfo ci) {
        if (GlassMenus.active()) ci.cancel();
    }

    /**
     * A head hook that does not cancel, so the surface goes down first and the row's own drawing
     * follows.
     */
    @Inject(method = "method_44397", at = @At("HEAD"))
    private void visuals$row(class_332 g, int mx, int my, float dt,
                             @Coerce class_8021 row, CallbackInfo ci) {
        // the server browser paints its own rows
        if (class_310.method_1551().field_1755 instanceof CelestialServerScreen) return;
        if (!GlassMenus.active()) return;
        // Half-open bounds: for a row at x 10 and width 200, mx 209 is a hover and 210 is not. The
        // surface is inset one pixel at the top and one at the bottom.
        boolean hover = mx >= row.method_46426() && mx < row.method_46426() + row.method_25368()
                && my >= row.method_46427() && my < row.method_46427() + row.method_25364();
        GlassMenus.surface(g, row.method_46426(), row.method_46427() + 1,
                row.method_25368(), row.method_25364() - 2, hover, hover ? 0.85F : 0.48F);
    }

    @Inject(method = "method_44398", at = @At("HEAD"), cancellable = true)
    private void visuals$selected(class_332 g, @Coerce class_8021 row, int color, CallbackInfo ci) {
        // On the server browser the highlight is skipped even with glass menus off.
        if (class_310.method_1551().field_1755 instanceof CelestialServerScreen) { ci.cancel(); return; }
        if (!GlassMenus.active()) return;
        GlassMenus.surface(g, row.method_46426(), row.method_46427() + 1,
                row.method_25368(), row.method_25364() - 2, true, 1.0F);
        // A two-pixel bar from x-4 to x-2, five pixels in from the row's top and bottom.
        g.method_25294(row.method_46426() - 4, row.method_46427() + 5, row.method_46426() - 2,
                row.method_46427() + row.method_25364() - 5, 0xFFDCE6ED);
        ci.cancel();
    }
}
