/*
 * Generates a getter on class_7764.class_12298 for its field_64239, an Int2ObjectMap from int keys
 * to GpuTextureView, so other code can read that map directly.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.textures.GpuTextureView;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7764.class_12298.class)
public interface ImportedSpriteAnimatorAccessor {
    @Accessor("field_64239")
    Int2ObjectMap<GpuTextureView> visuals$frames();
}
