/*
 * Hooks three methods of class_437 so that, while GlassMenus reports a themed screen or an active
 * state, the stock drawing is replaced. The background hook passes drawing to
 * GlassMenus.background and skips the original. The render hook takes over class_424 screens whose
 * title is one of two translation keys: LaunchArtwork draws for resource loading, and a lazily
 * created TerrainLoadingScene draws for level saving. The static texture hook drops blits of
 * separator and menu-background textures. The two unique fields are added to each screen instance,
 * so their values persist across frames of that screen.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.GlassMenus;
import dev.daldebex.visuals.menu.LaunchArtwork;
import dev.daldebex.visuals.menu.TerrainLoadingScene;

import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_424;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_437.class)
public abstract class GlassScreenMixin {
    /**
     * Created on the first saving frame and then reused, so every later saving frame of this
     * screen instance renders through the same scene object.
     */
    @Unique
    private TerrainLoadingScene visuals$savingScene;

    /**
     * Zero means the timer has not started yet; the first resource-load frame stamps
     * System.nanoTime here, and elapsed time is counted from that frame.
     */
    @Unique
    private long visuals$preparingStarted;

    @Inject(method = "method_25420", at = @At("HEAD"), cancellable = true)
    private void visuals$background(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_437 screen = (class_437) (Object) this;
        if (!GlassMenus.themed(screen)) {
            return;
        }
        GlassMenus.background(graphics, screen);
        class_310.method_1551().field_1705.method_72738();
        ci.cancel();
    }

    @Inject(method = "method_25394", at = @At("HEAD"), cancellable = true)
    private void visuals$savingWorld(class_332 graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        class_437 screen = (class_437) (Object) this;
        if (!GlassMenus.themed(screen) || !((Object) screen instanceof class_424)) {
            return;
        }
        // Only a title whose content is a class_2588 has a key to compare, so any other title
        // leaves the original render running.
        if (!((Object) screen.method_25440().method_10851() instanceof class_2588 text)) {
            return;
        }
        if (text.method_11022().equals("selectWorld.resource_load")) {
            if (visuals$preparingStarted == 0L) {
                visuals$preparingStarted = System.nanoTime();
            }
            // Elapsed nanoseconds divided by one billion gives seconds as a double; for example,
            // 2_500_000_000 ns gives 2.5.
            LaunchArtwork.preparing(graphics, (System.nanoTime() - visuals$preparingStarted) / 1_000_000_000.0d);
            ci.cancel();
            return;
        }
        if (!text.method_11022().equals("menu.savingLevel")) {
            return;
        }
        if (visuals$savingScene == null) {
            visuals$savingScene = new TerrainLoadingScene();
        }
        visuals$savingScene.renderSaving(graphics, screen.field_22789, screen.field_22790);
        ci.cancel();
    }

    @Inject(method = "method_57737", at = @At("HEAD"), cancellable = true)
    private static void visuals$separators(class_332 graphics, class_2960 texture, int x, int y, float u, float v, int width, int height, CallbackInfo ci) {
        if (!GlassMenus.active()) {
            return;
        }
        // Separator paths are cancelled in any namespace, while the two background paths are
        // cancelled only in the minecraft namespace.
        if (texture.method_12832().contains("separator")) {
            ci.cancel();
        } else if (texture.method_12836().equals("minecraft") && (texture.method_12832().contains("menu_background") || texture.method_12832().contains("tab_header_background"))) {
            ci.cancel();
        }
    }
}
