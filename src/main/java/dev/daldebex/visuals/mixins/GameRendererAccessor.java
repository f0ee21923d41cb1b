/*
 * Exposes the private class_757.method_3196 as visuals$getFov. It takes a class_4184, a tick delta
 * and a boolean, and returns the method's float result.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_4184;
import net.minecraft.class_757;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_757.class)
public interface GameRendererAccessor {
    @Invoker("method_3196")
    float visuals$getFov(class_4184 camera, float tickDelta, boolean changingFov);
}
