/*
 * Before each call to method_71290, folds the glass settings into one stamp and compares it with
 * the last one. Only when it differs are the two shadowed methods called to clear the cached
 * output.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.glass.GlassMode;
import dev.daldebex.visuals.modules.world.GlassierGlass;

import net.minecraft.class_11228;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Clears the cached GUI output whenever the glass settings change. */
@Mixin(class_11228.class)
public abstract class GlassGuiCacheMixin {

    @Unique
    private long visuals$glassStamp;

    @Shadow
    protected abstract void method_70896();

    @Shadow
    protected abstract void method_72109();

    @Inject(method = "method_71290", at = @At("HEAD"))
    private void visuals$invalidateGlass(CallbackInfo ci) {
        // The hash is masked to 32 unsigned bits and one is added, so an enabled stamp is always 1
        // or more and never the 0 used when disabled.
        long stamp = GlassMode.enabled()
                ? 1L + (VisualsByDaldebex.config().module("glass").values.hashCode() & 0xffff_ffffL)
                : 0L;
        if (VisualsByDaldebex.ready()) {
            VisualConfig.ModuleState glass = VisualsByDaldebex.config().module("glassierglass");
            stamp = 31L * stamp + (glass.enabled
                    ? 1L + (glass.values.hashCode() & 0xffff_ffffL)
                    : 0L);
        }
        stamp = 31L * stamp + GlassierGlass.revision();
        // The field starts at 0, so with everything off and revision 0 nothing is cleared; if the
        // revision moves to 2 the stamp becomes 2 and both clears run once.
        if (stamp == this.visuals$glassStamp) return;
        this.visuals$glassStamp = stamp;
        this.method_70896();
        this.method_72109();
    }
}
