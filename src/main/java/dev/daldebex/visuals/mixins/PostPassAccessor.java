/*
 * Exposes the private field_60123 map of class_283, so other code can reach a pass's GpuBuffer
 * values by their string keys.
 */
package dev.daldebex.visuals.mixins;

import com.mojang.blaze3d.buffers.GpuBuffer;

import java.util.Map;

import net.minecraft.class_283;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_283.class)
public interface PostPassAccessor {
    @Accessor("field_60123") Map<String, GpuBuffer> visuals$uniforms();
}
