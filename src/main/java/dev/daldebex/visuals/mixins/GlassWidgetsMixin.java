/*
 * Adjusts class_332 drawing calls only while GlassMenus.active() is true. Two hooks rewrite
 * arguments before the target runs: container slot sprites get a fixed RGB with reduced alpha, and
 * textures under textures/gui/container/ are drawn with GlassContainerMaterial.PIPELINE instead of
 * the pipeline passed in. A third hook recolours one specific text colour, but only while the
 * current screen field_1755 is a class_465. The last hook lets GlassMenus.sprite handle a sprite
 * and skips the original when it returns true.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import dev.daldebex.visuals.menu.GlassContainerMaterial;
import dev.daldebex.visuals.menu.GlassMenus;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_465;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_332.class)
public abstract class GlassWidgetsMixin {
    /**
     * ordinal = 4 selects the fifth int argument, which is the last one, so color holds the
     * incoming tint value.
     */
    @ModifyVariable(method = "method_52707(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIIII)V", at = @At("HEAD"), argsOnly = true, ordinal = 4)
    private int visuals$slotPlaceholder(int color, RenderPipeline pipeline, class_2960 texture, int x, int y, int width, int height, int tint) {
        if (!GlassMenus.active()) {
            return color;
        }
        if (!texture.method_12836().equals("minecraft") || !texture.method_12832().startsWith("container/slot/")) {
            return color;
        }
        // Keeps 40% of the alpha, rounded, and replaces the RGB. For example, alpha 255 becomes
        // round(102.0) = 102 (0x66), giving 0x669b8dad. Because the result is at most 102, it
        // never sets the sign bit.
        return (Math.round((color >>> 24) * 0.4F) << 24) | 0x9b8dad;
    }

    @ModifyVariable(method = "method_25293(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIFFIIIIIII)V", at = @At("HEAD"), argsOnly = true)
    private RenderPipeline visuals$container(RenderPipeline pipeline, RenderPipeline original, class_2960 texture, int x, int y, float u, float v, int width, int height, int regionW, int regionH, int textureW, int textureH, int color) {
        if (!GlassMenus.active() || !texture.method_12836().equals("minecraft") || !texture.method_12832().startsWith("textures/gui/container/")) {
            return pipeline;
        }
        return GlassContainerMaterial.PIPELINE;
    }

    /**
     * ordinal = 2 selects the third int argument in each of the three text overloads, which is the
     * value after the two coordinates.
     */
    @ModifyVariable(method = {"method_51439(Lnet/minecraft/class_327;Lnet/minecraft/class_2561;IIIZ)V", "method_51433(Lnet/minecraft/class_327;Ljava/lang/String;IIIZ)V", "method_51430(Lnet/minecraft/class_327;Lnet/minecraft/class_5481;IIIZ)V"}, at = @At("HEAD"), argsOnly = true, ordinal = 2)
    private int visuals$containerText(int color) {
        if (!GlassMenus.active()) {
            return color;
        }
        if (!((Object) class_310.method_1551().field_1755 instanceof class_465<?>)) {
            return color;
        }
        // Only the low 24 RGB bits are compared, so 0x404040 (4210752) at any alpha is replaced by
        // the fixed value -1908748, and the original alpha is discarded.
        return (color & 16777215) == 4210752 ? -1908748 : color;
    }

    @Inject(method = "method_52707(Lcom/mojang/blaze3d/pipeline/RenderPipeline;Lnet/minecraft/class_2960;IIIII)V", at = @At("HEAD"), cancellable = true)
    private void visuals$sprite(RenderPipeline pipeline, class_2960 sprite, int x, int y, int width, int height, int color, CallbackInfo ci) {
        // A true result cancels the original blit; a false result lets it run as usual.
        if (GlassMenus.sprite((class_332) (Object) this, sprite, x, y, width, height, color)) {
            ci.cancel();
        }
    }
}
