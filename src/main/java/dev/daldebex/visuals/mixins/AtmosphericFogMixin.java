/*
 * Hooks class_11398's fog setup and fog colour. At the head of method_42591 it zeroes field_60589
 * whenever the world passed in differs from the last one seen. At the tail it applies
 * RealisticFog, then ClearFluidFog when the camera is in a matching fluid with that setting on.
 * The colour hook runs on return and always passes the computed colour through RealisticFog.color.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.world.ClearFluidFog;
import dev.daldebex.visuals.modules.world.RealisticFog;

import net.minecraft.class_11398;
import net.minecraft.class_4184;
import net.minecraft.class_5636;
import net.minecraft.class_638;
import net.minecraft.class_7285;
import net.minecraft.class_9779;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_11398.class)
public abstract class AtmosphericFogMixin {
    @Shadow private float field_60589;
    /**
     * Holds the last world seen. It starts null, so the first call always resets.
     */
    @Unique private class_638 visuals$fogWorld;

    @Inject(method = "method_42591", at = @At("TAIL"))
    private void visuals$realisticFog(class_7285 data, class_4184 camera, class_638 level, float distance, class_9779 delta, CallbackInfo callback) {
        RealisticFog.apply(data);
        // Submerged in water or lava with clearwater or clearlava on, the fluid fog is pushed out.
        class_5636 fluid = camera.method_19334();
        // ready() comes first, so config is not read before it is true. Because && binds tighter
        // than ||, each fluid is paired with its own setting.
        if (VisualsByDaldebex.ready() && (fluid == class_5636.field_27886 && VisualsByDaldebex.config().on("clearwater")
                || fluid == class_5636.field_27885 && VisualsByDaldebex.config().on("clearlava"))) ClearFluidFog.apply(data);
    }

    @Inject(method = "method_71654", at = @At("RETURN"), cancellable = true)
    private void visuals$realisticFogColor(class_638 level, class_4184 camera, int chunkRadius, float bossColor, CallbackInfoReturnable<Integer> callback) {
        callback.setReturnValue(RealisticFog.color(callback.getReturnValue()));
    }

    /**
     * The head hook runs before the original body, so the reset value is already in place when
     * that body runs.
     */
    @Inject(method = "method_42591", at = @At("HEAD"))
    private void visuals$resetWeatherFog(class_7285 data, class_4184 camera, class_638 level, float distance, class_9779 delta, CallbackInfo callback) {
        // The comparison is by identity, so only a different world object triggers the reset.
        if (this.visuals$fogWorld != level) {
            this.visuals$fogWorld = level;
            this.field_60589 = 0;
        }
    }
}
