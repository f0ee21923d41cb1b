/*
 * Reads the class_12247 setup held by a class_1921, and calls the static factory method_75940 to
 * build a new class_1921 from a name and a setup.
 */
package dev.daldebex.visuals.mixins;

import net.minecraft.class_12247;
import net.minecraft.class_1921;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_1921.class)
public interface RenderLayerAccessor {
    @Accessor("field_64013") class_12247 visuals$setup();
    /**
     * Mixin supplies this body at runtime, so the AssertionError is reached only if the invoker
     * was never applied.
     */
    @Invoker("method_75940") static class_1921 visuals$of(String name, class_12247 setup) {
        throw new AssertionError();
    }
}
