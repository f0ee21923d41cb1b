/*
 * Exposes the string-keyed field_63987 map of class_12247. The wildcard leaves the value type to
 * callers.
 */
package dev.daldebex.visuals.mixins;

import java.util.Map;

import net.minecraft.class_12247;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_12247.class)
public interface RenderSetupAccessor {
    @Accessor("field_63987") Map<String, ?> visuals$textures();
}
