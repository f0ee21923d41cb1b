/*
 * Reports block changes and entity removals in class_638 to the explosion modules before the world
 * applies them. Both block hooks run at HEAD, so method_8320(pos) still returns the state being
 * replaced, and each module gets the old and the new state together. AnchorEffects gets every
 * block change. ExplosionSources is fed only while the "explosionfx" toggle is on.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.explosion.AnchorEffects;
import dev.daldebex.visuals.modules.explosion.ExplosionSources;

import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_638.class)
public abstract class ExplosionSourceMixin {
    @Inject(method = "method_41928", at = @At("HEAD"))
    private void visuals$serverBlock(class_2338 pos, class_2680 state, int flags, CallbackInfo ci) {
        // Reading method_8320 at HEAD gives the state before the change, so the call carries the
        // pair (old, new) for this position.
        AnchorEffects.block(pos, ((class_638) (Object) this).method_8320(pos), state);
        if (VisualsByDaldebex.config().on("explosionfx")) {
            ExplosionSources.block(pos, ((class_638) (Object) this).method_8320(pos), state);
        }
    }

    /**
     * Runs before the removal, so method_8469(id) can still look the entity up by its id.
     */
    @Inject(method = "method_2945", at = @At("HEAD"))
    private void visuals$removed(int id, class_1297.class_5529 reason, CallbackInfo ci) {
        if (VisualsByDaldebex.config().on("explosionfx")) {
            ExplosionSources.removed(((class_638) (Object) this).method_8469(id));
        }
    }

    /**
     * The full descriptor selects the overload with two ints that returns a boolean. The hook
     * never sets a return value, so the method's own result is kept.
     */
    @Inject(method = "method_30092(Lnet/minecraft/class_2338;Lnet/minecraft/class_2680;II)Z",
            at = @At("HEAD"))
    private void visuals$block(class_2338 pos, class_2680 state, int flags, int depth,
                               CallbackInfoReturnable<Boolean> ci) {
        AnchorEffects.block(pos, ((class_638) (Object) this).method_8320(pos), state);
        if (VisualsByDaldebex.config().on("explosionfx")) {
            ExplosionSources.block(pos, ((class_638) (Object) this).method_8320(pos), state);
        }
    }
}
