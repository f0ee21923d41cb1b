/*
 * Lets callers invoke the private method_6028 of class_1309 and read its int result.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_1309;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1309.class)
public interface SwingDurationAccessor { @Invoker("method_6028") int visuals$swingDuration(); }
