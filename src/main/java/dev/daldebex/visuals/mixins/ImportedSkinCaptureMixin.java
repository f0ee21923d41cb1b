/*
 * Before method_65860 in class_10538 runs, passes the key's comp_3627 component and the class_1011
 * image to ImportedSkinPixels.capture. It neither changes the arguments nor cancels the original
 * call.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.imported.ImportedSkinPixels;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1011;
import net.minecraft.class_10538;
import net.minecraft.class_12079;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_10538.class)
public abstract class ImportedSkinCaptureMixin {
    @Inject(method = "method_65860", at = @At("HEAD"))
    private void visuals$captureSkin(
            class_12079.class_12081 key,
            class_1011 image,
            CallbackInfoReturnable<CompletableFuture<class_12079.class_12081>> cir
    ) {
        ImportedSkinPixels.capture(key.comp_3627(), image);
    }
}
