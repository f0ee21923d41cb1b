/*
 * While glass menus are on, this loading screen draws the terrain scene instead of its own render
 * and background. The scene is sized to the screen and gets two values read from field_61631.
 * field_19101 is updated on a two-second cadence.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.GlassMenus;
import dev.daldebex.visuals.menu.TerrainLoadingScene;

import net.minecraft.class_11653;
import net.minecraft.class_156;
import net.minecraft.class_332;
import net.minecraft.class_3928;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Replaces the loading screen's rendering with the terrain scene while glass menus are on. */
@Mixin(class_3928.class)
public abstract class GlassLoadingMixin {

    @Shadow private class_11653 field_61631;
    @Shadow private long field_19101;

    /**
     * One scene per screen instance, so its state carries across frames while this screen is open.
     */
    @Unique private final TerrainLoadingScene visuals$terrain = new TerrainLoadingScene();

    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void visuals$loadingCard(class_332 g, int mx, int my, float dt, CallbackInfo ci) {
        if (!GlassMenus.active()) return;
        class_437 screen = (class_437) (Object) this;
        // refresh the screen's timestamp every two seconds while the scene is shown
        long now = class_156.method_658();
        // Strictly more than 2000 ms: with the stored time at 1000, a frame at 3000 does nothing,
        // while one at 3001 stores 3001 and calls method_37064(true).
        if (now - this.field_19101 > 2000L) {
            this.field_19101 = now;
            screen.method_37064(true);
        }
        this.visuals$terrain.render(g, screen.field_22789, screen.field_22790,
                this.field_61631.method_72906(), this.field_61631.method_72905());
        ci.cancel();
    }

    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void visuals$background(class_332 g, int mx, int my, float dt, CallbackInfo ci) {
        // The background is cancelled separately, so none of it is drawn under the scene.
        if (GlassMenus.active()) ci.cancel();
    }
}
