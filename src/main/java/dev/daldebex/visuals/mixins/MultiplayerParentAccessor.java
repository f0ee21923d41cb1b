/*
 * Exposes class_500's field_3049 so MinecraftClientMixin can hand the same parent screen to
 * CelestialServerScreen.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_437;
import net.minecraft.class_500;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_500.class)
public interface MultiplayerParentAccessor
{
    @Accessor("field_3049")
    class_437 visuals$parent();
}
