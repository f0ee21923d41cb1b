/*
 * Generates a getter on class_4608 that returns its field_21013, a class_1043, so code outside
 * that class can reach it.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_1043;
import net.minecraft.class_4608;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_4608.class)
public interface ImportedOverlayAccessor {
    @Accessor("field_21013")
    class_1043 visuals$overlayTexture();
}
