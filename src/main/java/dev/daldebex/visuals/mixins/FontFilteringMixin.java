/*
 * Overrides two accessors of class_11243, comp_4055 and comp_4056, for glyph textures registered
 * through FontMaterial. When the view from comp_4637().comp_4629() is RED8 and its texture is in
 * FontMaterial, the pipeline becomes FontMaterial.PIPELINE and the texture binding uses a
 * linear-filter sampler. In every other case the original methods run unchanged.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.pipeline.RenderPipeline;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.textures.FilterMode;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

import dev.daldebex.visuals.gui.FontMaterial;

import net.minecraft.class_11231;
import net.minecraft.class_11243;
import net.minecraft.class_11767;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_11243.class)
public abstract class FontFilteringMixin {
    @Shadow public abstract class_11767 comp_4637();

    /**
     * A null view returns false before the format or registry is checked.
     */
    @Unique private boolean visuals$isChoice() {
        GpuTextureView view = comp_4637().comp_4629();
        return view != null && view.texture().getFormat() == TextureFormat.RED8
                && FontMaterial.contains(view.texture());
    }

    @Inject(method = "comp_4055", at = @At("HEAD"), cancellable = true)
    private void visuals$coverage(CallbackInfoReturnable<RenderPipeline> cir) {
        if (visuals$isChoice()) cir.setReturnValue(FontMaterial.PIPELINE);
    }

    @Inject(method = "comp_4056", at = @At("HEAD"), cancellable = true)
    private void visuals$smoothChoices(CallbackInfoReturnable<class_11231> cir) {
        // The view fetched here is used only when visuals$isChoice() returns true, and that method
        // reads comp_4637().comp_4629() again on its own.
        GpuTextureView view = comp_4637().comp_4629();
        if (visuals$isChoice()) {
            // The sampler comes from RenderSystem's sampler cache with FilterMode.LINEAR.
            cir.setReturnValue(class_11231.method_70902(view,
                    RenderSystem.getSamplerCache().method_75294(FilterMode.LINEAR)));
        }
    }
}
