/*
 * Intercepts key and character events at the head of two class_309 methods. Each key event is
 * first handed to CreamyKeys.key, whatever its window and whatever the studio does with it. Then,
 * only for events from the client's own window handle, WorldStudio gets the key or character, and
 * a true result cancels the original handling. Character events never reach CreamyKeys.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.audio.CreamyKeys;
import dev.daldebex.visuals.gui.world.WorldStudio;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_309;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public abstract class WorldStudioKeyboardMixin {
    @Inject(method = "method_1466", at = @At("HEAD"), cancellable = true)
    private void visuals$worldPanelKey(long window, int action, class_11908 input, CallbackInfo ci) {
        // Because this runs before the window check, CreamyKeys also sees key events the studio
        // later consumes.
        CreamyKeys.key(window, action, input);
        // The event's window handle is compared with the handle from the client's method_22683
        // window, so events from any other window pass through untouched.
        if (window == class_310.method_1551().method_22683().method_4490() && WorldStudio.key(input, action)) {
            ci.cancel();
        }
    }

    @Inject(method = "method_1457", at = @At("HEAD"), cancellable = true)
    private void visuals$worldPanelCharacter(long window, class_11905 input, CallbackInfo ci) {
        if (window == class_310.method_1551().method_22683().method_4490() && WorldStudio.character(input)) {
            ci.cancel();
        }
    }
}
