/*
 * Adds a pose slot to class_10039 through ItemPhysics.State, so ItemPhysics can store a pose that
 * ItemPhysicsRendererMixin reads back; the slot stays null until set.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.rendering.ItemPhysics;

import net.minecraft.class_10039;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(class_10039.class)
public class ItemPhysicsStateMixin implements ItemPhysics.State
{
    @Unique private ItemPhysics.Pose visuals$pose;

    @Override
    public ItemPhysics.Pose visuals$getPose()
    {
        return visuals$pose;
    }

    @Override
    public void visuals$setPose(ItemPhysics.Pose pose)
    {
        visuals$pose = pose;
    }
}
