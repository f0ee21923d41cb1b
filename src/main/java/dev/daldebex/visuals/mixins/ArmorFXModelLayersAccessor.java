/*
 * Mixin static accessor that exposes class_5602's field_61697 through armorfx$slim. Mixin supplies
 * the body, so the AssertionError is never thrown.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_11677;
import net.minecraft.class_5601;
import net.minecraft.class_5602;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_5602.class)
public interface ArmorFXModelLayersAccessor {
    @Accessor("field_61697")
    static class_11677<class_5601> armorfx$slim() { throw new AssertionError(); }
}
