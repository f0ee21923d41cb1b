/*
 * Exposes the private field_40540 array of class_1011 images on class_7764 through
 * fireplus$images(), so other code can reach those images.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_1011;
import net.minecraft.class_7764;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_7764.class)
public interface FirePlusImageAccessor {
    @Accessor("field_40540") class_1011[] fireplus$images();
}
