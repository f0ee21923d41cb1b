/*
 * Exposes the private pass list of class_279, so callers can walk every class_283 pass and read
 * its buffers through PostPassAccessor.
 */
package dev.daldebex.visuals.mixins;

import java.util.List;

import net.minecraft.class_279;
import net.minecraft.class_283;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_279.class)
public interface PostProcessorAccessor {
    @Accessor("field_1497") List<class_283> visuals$passes();
}
