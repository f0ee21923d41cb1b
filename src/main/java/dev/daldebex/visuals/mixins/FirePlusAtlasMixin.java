/*
 * Runs FirePlus, ImportedAtlasStyles and BlockVisibility against the same class_1059 instance.
 * They run after each method_4612 call and before each method_4601 call, always in that order.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.imported.ImportedAtlasStyles;
import dev.daldebex.visuals.modules.fire.FirePlus;
import dev.daldebex.visuals.modules.world.BlockVisibility;

import net.minecraft.class_1059;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1059.class)
public class FirePlusAtlasMixin {
    @Inject(method = "method_4612", at = @At("TAIL"))
    private void fireplus$animate(CallbackInfo ci) {
        // TAIL places the module work after the atlas's own method_4612 work, so whatever the
        // modules change is not overwritten by that call.
        FirePlus.atlasTick((class_1059) (Object) this);
        ImportedAtlasStyles.atlasTick((class_1059) (Object) this);
        BlockVisibility.tick((class_1059) (Object) this);
    }

    @Inject(method = "method_4601", at = @At("HEAD"))
    private void fireplus$clear(CallbackInfo ci) {
        // HEAD lets each module drop its state for this atlas before method_4601 runs.
        FirePlus.clear((class_1059) (Object) this);
        ImportedAtlasStyles.clear((class_1059) (Object) this);
        BlockVisibility.clear((class_1059) (Object) this);
    }
}
