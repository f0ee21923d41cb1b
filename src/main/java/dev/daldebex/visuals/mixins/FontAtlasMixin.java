/*
 * After each class_380 is constructed, its method_68004 result is registered with FontMaterial.
 * This happens only when color is false and the supplied name starts with
 * "visualbyaxolbtc:choices/" or "visualbyaxolbtc:ui/". FontFilteringMixin later looks up textures
 * in that same FontMaterial registry.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.FontMaterial;

import java.util.function.Supplier;

import net.minecraft.class_1044;
import net.minecraft.class_380;
import net.minecraft.class_8538;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_380.class)
public abstract class FontAtlasMixin {
    @Inject(method = "<init>", at = @At("RETURN"))
    private void visuals$registerChoices(Supplier<String> name, class_8538 layers, boolean color,
                                         CallbackInfo ci) {
        // The name supplier is called once here, only to test the two prefixes.
        String font = name.get();
        // Instances built with color true are never registered, whatever their name.
        if (!color && (font.startsWith("visualbyaxolbtc:choices/") || font.startsWith("visualbyaxolbtc:ui/"))) {
            FontMaterial.register(((class_1044) (Object) this).method_68004());
        }
    }
}
