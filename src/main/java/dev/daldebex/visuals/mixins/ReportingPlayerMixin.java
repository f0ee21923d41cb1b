/*
 * After a class_5519 is constructed and after each method_47905 call, the button held in
 * field_39622 is made invisible and inactive and is removed from the child list field_26855.
 * field_40796 is forced to false at both points and again after method_71087.
 */
package dev.daldebex.visuals.mixins;

import java.util.List;

import net.minecraft.class_339;
import net.minecraft.class_4185;
import net.minecraft.class_5519;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Hides and removes the report button from the player entry.
@Mixin(class_5519.class)
public abstract class ReportingPlayerMixin {
    @Shadow private class_4185 field_39622;
    @Shadow @Final private List<class_339> field_26855;
    @Shadow private boolean field_40796;

    @Inject(method = {"<init>", "method_47905"}, at = @At("TAIL"))
    private void visuals$removeReport(CallbackInfo ci) {
        // The button may be null, so only the widget steps are guarded; field_40796 is cleared
        // either way.
        if (field_39622 != null) {
            field_39622.field_22764 = false;
            field_39622.field_22763 = false;
            // The field keeps its reference, so a repeat run finds the button already gone, and
            // remove changes nothing.
            field_26855.remove(field_39622);
        }
        field_40796 = false;
    }

    @Inject(method = "method_71087", at = @At("TAIL"))
    private void visuals$hideDraft(CallbackInfo ci) {
        // Runs after method_71087's body, so any value it left in field_40796 is overwritten with
        // false.
        field_40796 = false;
    }
}
