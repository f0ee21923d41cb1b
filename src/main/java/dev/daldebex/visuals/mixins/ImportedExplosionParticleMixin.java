/*
 * Adjusts each class_691 right after it is constructed, while ImportedExplosionParticles.active()
 * is true. Style None calls method_3085 immediately. Otherwise field_17867 is multiplied by the
 * size factor and field_3847 by the life factor. The colour is then set from the configured
 * vanillaTintColor or, for style Flash, to white.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.motion.AnimationControls;
import dev.daldebex.visuals.modules.motion.ImportedExplosionParticles;

import net.minecraft.class_1058;
import net.minecraft.class_3940;
import net.minecraft.class_638;
import net.minecraft.class_691;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_691.class)
public abstract class ImportedExplosionParticleMixin extends class_3940 {
    /**
     * Exists only so the Java class compiles while extending class_3940 and can reach its
     * inherited fields and methods.
     */
    protected ImportedExplosionParticleMixin(class_638 level, double x, double y, double z, class_1058 sprite) {
        super(level, x, y, z, sprite);
    }

    @Inject(method = "<init>", at = @At("TAIL"))
    private void visuals$puff(CallbackInfo ci) {
        if (!ImportedExplosionParticles.active()) {
            return;
        }
        if (ImportedExplosionParticles.style().equals("None")) {
            method_3085();
            return;
        }

        field_17867 *= (float) ImportedExplosionParticles.size();
        // The result is rounded and kept at least 1. For example, 3 with a life of 0.2 gives
        // round(0.6) = 1, and 2 with a life of 0.1 rounds to 0, which is raised to 1.
        field_3847 = Math.max(1, (int) Math.round(field_3847 * ImportedExplosionParticles.life()));
        // The tint flag defaults to false and, when set, takes priority over the Flash style.
        if (AnimationControls.flag("explosionfx", "vanillaTint", false)) {
            int rgb = VisualsByDaldebex.config().module("explosionfx").color("vanillaTintColor");
            // Brightness is linear in field_62633: 0 gives 0.65 and 1 gives 1.0.
            float brightness = 0.65f + 0.35f * field_62633;
            // Channels are unpacked from a 0xRRGGBB int; for example, 0xFF8000 at brightness 1.0
            // yields 1.0, about 0.502, and 0.0.
            method_74305(
                    ((rgb >> 16) & 0xff) / 255.0f * brightness,
                    ((rgb >> 8) & 0xff) / 255.0f * brightness,
                    (rgb & 0xff) / 255.0f * brightness
            );
        } else if (ImportedExplosionParticles.style().equals("Flash")) {
            method_74305(1.0f, 1.0f, 1.0f);
        }
    }
}
