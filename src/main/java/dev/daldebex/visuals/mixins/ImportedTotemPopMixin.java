/*
 * Takes over the item overlay animation of class_4603 when the started stack matches
 * class_1802.field_8288. The start hook picks the animation length in ticks, stores it in
 * visuals$popTotal and writes it into the game's own countdown. The render hook runs before the
 * game's drawing and turns the remaining ticks into a progress fraction. It then asks
 * ImportedCombatMotion for a pose and draws the stack itself. Both hooks share the shadowed stack
 * and counter with the game, so the render hook relies on the start hook having run for the
 * current stack.
 */
package dev.daldebex.visuals.mixins;

import dev.daldebex.visuals.imported.ImportedCombatControls;
import dev.daldebex.visuals.imported.ImportedCombatMotion;
import dev.daldebex.visuals.modules.combat.TotemSizing;

import net.minecraft.class_10444;
import net.minecraft.class_11659;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_308;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4603;
import net.minecraft.class_4608;
import net.minecraft.class_5819;
import net.minecraft.class_7833;
import net.minecraft.class_811;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_4603.class)
public abstract class ImportedTotemPopMixin
{
    @Shadow private class_1799 field_59972;
    @Shadow private int field_59973;
    @Shadow private float field_59974;
    @Shadow private float field_59975;
    @Shadow @Final private class_310 field_59970;
    /**
     * Length of the current animation in ticks, with 40 as the default; the render hook treats a
     * length of exactly 40, with custom pop off, as leaving the game's drawing in place.
     */
    @Unique private int visuals$popTotal = 40;

    @Inject(method = "method_70938", at = @At("TAIL"))
    private void visuals$start(class_1799 stack, class_5819 random, CallbackInfo ci)
    {
        // Reset first so that any other item keeps the default length, which the render hook reads
        // as not customized.
        visuals$popTotal = 40;
        if (!stack.method_31574(class_1802.field_8288)) return;
        if (!ImportedCombatControls.popVisible())
        {
            // Clearing the stack and the counter means nothing is drawn for this animation while
            // pops are hidden.
            field_59972 = null;
            field_59973 = 0;
            return;
        }
        visuals$popTotal = ImportedCombatMotion.duration(ImportedCombatControls.pop("popDuration", 1.0f));
        // Overwrites the game's countdown so it runs for the configured length that duration
        // derives from the popDuration factor.
        field_59973 = visuals$popTotal;
    }

    @Inject(method = "method_70939", at = @At("HEAD"), cancellable = true)
    private void visuals$motion(class_4587 matrices, float partial, class_11659 queue, CallbackInfo ci)
    {
        // Leaves the game's drawing alone when there is no stack, when the stack is another item,
        // or when custom pop is off and the length is still the default 40.
        if (field_59972 == null || !field_59972.method_31574(class_1802.field_8288) ||
            (!ImportedCombatControls.customPop() && visuals$popTotal == 40)) return;
        // From here on, the game's drawing is always skipped, even when the checks below draw
        // nothing.
        ci.cancel();
        if (field_59973 <= 0 || !ImportedCombatControls.popVisible()) return;
        // Progress climbs from 0 toward 1 as the counter falls; e.g. total 40, counter 30 and
        // partial 0.5 give (40 - 30 + 0.5) / 40 = 0.2625.
        double progress = (double) (visuals$popTotal - field_59973 + partial) / visuals$popTotal;
        // Window width over height, with the height held at no less than 1 so a zero height cannot
        // divide by zero.
        double aspect = (double) field_59970.method_22683().method_4489() / Math.max(1, field_59970.method_22683().method_4506());
        ImportedCombatMotion.Pop pose = ImportedCombatMotion.pop(ImportedCombatControls.popStyle(), progress, field_59974, field_59975,
            aspect, ImportedCombatControls.pop("popDrift", 1.0f), ImportedCombatControls.pop("popSpin", 1.0f),
            ImportedCombatControls.pop("popHeight", 0.0f));
        // The pop in the finally block keeps the matrix stack balanced even if drawing throws.
        matrices.method_22903();
        try
        {
            matrices.method_22904(pose.x(), pose.y(), pose.z());
            // Base scale of 0.8, multiplied by the configured pop size.
            float scale = 0.8f * TotemSizing.scale("pop");
            matrices.method_22905(scale, scale, scale);
            // Yaw, pitch and roll are applied in this order; rotations don't commute, so
            // reordering them changes the pose.
            matrices.method_22907(class_7833.field_40716.rotationDegrees((float) pose.yaw()));
            matrices.method_22907(class_7833.field_40714.rotationDegrees((float) pose.pitch()));
            matrices.method_22907(class_7833.field_40718.rotationDegrees((float) pose.roll()));
            TotemSizing.orientPop(matrices);
            field_59970.field_1773.method_71114().method_71034(class_308.class_11274.field_60027);
            class_10444 state = new class_10444();
            field_59970.method_65386().method_65598(state, field_59972, class_811.field_4319, field_59970.field_1687, null, 0);
            state.method_65604(matrices, queue, 15728880, class_4608.field_21444, 0);
        }
        finally
        {
            matrices.method_22909();
        }
    }
}
