/*
 * Catches both child-adding methods of class_437 at their head. A class_339 whose method_25369
 * message ReportingButtons.matches accepts is hidden, disabled and handed back without being added
 * to the screen.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.menu.ReportingButtons;

import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_437.class)
public abstract class ReportingScreenMixin {
    @Inject(method = {"method_37063", "method_25429"}, at = @At("HEAD"), cancellable = true)
    private void visuals$removeReporting(class_364 child, CallbackInfoReturnable<class_364> cir) {
        // Children that are not class_339, and widgets whose message does not match, continue into
        // the normal add.
        if (child instanceof class_339 button && ReportingButtons.matches(button.method_25369())) {
            button.field_22764 = false;
            button.field_22763 = false;
            // Setting the return value cancels the original body, yet callers still get the same
            // widget back, as an add would give them.
            cir.setReturnValue(child);
        }
    }
}
