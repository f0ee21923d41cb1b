/*
 * Mixin accessor that returns the class_2960 held in the comp_5228 field of
 * class_12247$class_12338 when an instance is cast to this interface.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_2960;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(targets = "net/minecraft/class_12247$class_12338")
public interface TextureSpecAccessor {
    @Accessor("comp_5228")
    class_2960 visuals$location();
}
