/*
 * Gives each class_1007 its own ArmorFXFirstPerson, built when the constructor finishes. That
 * object is called at the tail of every method_23205 to draw over the arm just rendered.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.modules.armor.ArmorFXFirstPerson;

import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1007.class)
public class ArmorFXFirstPersonMixin {
    @Unique private ArmorFXFirstPerson armorfx$arms;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void armorfx$models(class_5617.class_5618 context, boolean slim, CallbackInfo callback) {
        // Built from the same context and slim flag the constructor received, so it exists before
        // any arm render can reach it.
        this.armorfx$arms = new ArmorFXFirstPerson(context, slim);
    }

    /**
     * With require = 0, Mixin does not fail if this injection finds no target.
     */
    @Inject(method = "method_23205", at = @At("TAIL"), require = 0)
    private void armorfx$arm(class_4587 stack, class_11659 queue, int light, class_2960 skin,
                             class_630 arm, boolean sleeve, CallbackInfo callback) {
        // The last argument is true only when the arm is the same object as the model's field_3401
        // part, compared by identity.
        this.armorfx$arms.render(stack, queue, light, arm,
            arm == ((class_591) (Object) ((class_1007) (Object) this).method_4038()).field_3401);
    }
}
