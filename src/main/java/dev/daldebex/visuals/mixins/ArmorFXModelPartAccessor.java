/*
 * Mixin accessor interface that gives read access to class_630's field_3663 list and field_3661
 * map through armorfx$cuboids and armorfx$children.
 */
package dev.daldebex.visuals.mixins;

import java.util.List;
import java.util.Map;

import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_630.class)
public interface ArmorFXModelPartAccessor {
    @Accessor("field_3663") List<class_630.class_628> armorfx$cuboids();
    @Accessor("field_3661") Map<String, class_630> armorfx$children();
}
