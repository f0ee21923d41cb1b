/*
 * Redirects calls inside class_11228 that fetch the render target and the window's width, height
 * and scale. When WorldStudioTexture.target returns a target for this renderer, drawing goes into
 * that target at the studio texture's fixed size. When it returns null, each redirect calls the
 * original method. Every redirect looks the target up again, so they agree only if target()
 * answers the same throughout one pass.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.gui.world.WorldStudioTexture;

import net.minecraft.class_1041;
import net.minecraft.class_11228;
import net.minecraft.class_276;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(class_11228.class)
public abstract class WorldStudioGuiRendererMixin {
    /**
     * The client's method_1522 result is used only when this renderer has no studio target.
     */
    @Redirect(method = "method_71291", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_310;method_1522()Lnet/minecraft/class_276;"))
    private class_276 visuals$target(class_310 client) {
        var target = WorldStudioTexture.target((class_11228) (Object) this);
        return target == null ? client.method_1522() : target;
    }

    @Redirect(method = "method_71291", at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4489()I"))
    private int visuals$width(class_1041 window) {
        // The fixed values are the studio texture's framebuffer: WIDTH and HEIGHT times SCALE.
        return WorldStudioTexture.target((class_11228) (Object) this) == null ? window.method_4489() : WorldStudioTexture.WIDTH * WorldStudioTexture.SCALE;
    }

    /**
     * Height and scale are replaced in more methods than width: method_70884 gets height and
     * scale, while method_70895 and method_70893 get only scale.
     */
    @Redirect(method = {"method_71291", "method_70884"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4506()I"))
    private int visuals$height(class_1041 window) {
        return WorldStudioTexture.target((class_11228) (Object) this) == null ? window.method_4506() : WorldStudioTexture.HEIGHT * WorldStudioTexture.SCALE;
    }

    /**
     * The scale returned here is the same factor used in the width and height redirects, so a
     * pixel size divided by it gives back WIDTH or HEIGHT.
     */
    @Redirect(method = {"method_71291", "method_70884", "method_70895", "method_70893"}, at = @At(value = "INVOKE", target = "Lnet/minecraft/class_1041;method_4495()I"))
    private int visuals$scale(class_1041 window) {
        return WorldStudioTexture.target((class_11228) (Object) this) == null ? window.method_4495() : WorldStudioTexture.SCALE;
    }
}
