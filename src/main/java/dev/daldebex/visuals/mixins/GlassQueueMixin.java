/*
 * Wraps three queue submissions: models, model parts and item quads. Each first maps its layer
 * back through GlassMaterial.original. When the glass mode applies, it then swaps in the matching
 * glass layer and counts the swap. Models and parts drop glint layers outright and force an opaque
 * white colour. Items keep being drawn but get a fixed glint value. Models can also switch when
 * the render state belongs to a player, while parts and items need an active scope.
 */
package dev.daldebex.visuals.mixins;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import dev.daldebex.visuals.modules.glass.GlassMaterial;
import dev.daldebex.visuals.modules.glass.GlassMode;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_10444;
import net.minecraft.class_1058;
import net.minecraft.class_11683;
import net.minecraft.class_11788;
import net.minecraft.class_1921;
import net.minecraft.class_3879;
import net.minecraft.class_4587;
import net.minecraft.class_630;
import net.minecraft.class_777;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Swaps model, model part and item render layers for glass layers while the glass mode
 * is active. Layers are first mapped back to their original before any swap.
 */
@Mixin(class_11788.class)
public class GlassQueueMixin {

    @WrapMethod(method = "method_73490")
    private <S> void visuals$glassModel(class_3879<? super S> model, S state, class_4587 pose,
                                        class_1921 layer, int light, int overlay, int argb,
                                        class_1058 sprite, int outline, class_11683.class_11792 queue,
                                        Operation<Void> original) {
        // Mapping back first keeps an already swapped layer from being swapped twice, and lets the
        // glint test read the original layer's name.
        layer = GlassMaterial.original(layer);
        if (GlassMode.player(state) || GlassMode.active()) {
            // Returning without calling original drops the submission. Locale.ROOT keeps the
            // lowercasing the same in every locale.
            if (layer.toString().toLowerCase(Locale.ROOT).contains("glint"))
                return; // glint layers are skipped entirely
            layer = GlassMaterial.layer(layer);
            // Replaces the submitted colour with opaque white.
            argb = 0xffffffff;
            GlassMaterial.models++;
        }
        original.call(model, state, pose, layer, light, overlay, argb, sprite, outline, queue);
    }

    @WrapMethod(method = "method_73494")
    private void visuals$glassPart(class_630 part, class_4587 pose, class_1921 layer, int light,
                                   int overlay, class_1058 sprite, boolean hasGlint, boolean wipSprite,
                                   int argb, class_11683.class_11792 queue, int outline,
                                   Operation<Void> original) {
        layer = GlassMaterial.original(layer);
        if (GlassMode.active()) {
            if (layer.toString().toLowerCase(Locale.ROOT).contains("glint"))
                return;
            layer = GlassMaterial.layer(layer);
            argb = 0xffffffff;
            // Parts also clear hasGlint, so no glint is requested alongside the glass layer.
            hasGlint = false;
            GlassMaterial.parts++;
        }
        original.call(part, pose, layer, light, overlay, sprite, hasGlint, wipSprite, argb, queue, outline);
    }

    @WrapMethod(method = "method_73480")
    private void visuals$glassItem(class_4587 pose, class_811 display, int light, int overlay,
                                   int outline, int[] tints, List<class_777> quads, class_1921 type,
                                   class_10444.class_10445 glint, Operation<Void> original) {
        type = GlassMaterial.original(type);
        // Items need both the active scope and items(). There is no name check, and instead of
        // being dropped the item has its glint forced to field_55341.
        if (GlassMode.active() && GlassMode.items()) {
            type = GlassMaterial.layer(type);
            glint = class_10444.class_10445.field_55341;
            GlassMaterial.items++;
        }
        original.call(pose, display, light, overlay, outline, tints, quads, type, glint);
    }
}
