/*
 * Offsets the held-item matrix stack to animate a swing in one of several named styles. Callers
 * can test a name with isImported, then call apply with the swing progress; apply adds
 * translations and rotations to the stack it is given, in order. dir mirrors the side-dependent
 * offsets and angles, power scales motion amplitude, and travel scales only translations, through
 * the translate helper.
 */
package dev.daldebex.visuals.modules.motion;

import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_7833;

/** Opt-in swing styles: each applies its translation and rotations to the matrix stack
 * for the current swing progress. */
public final class ImportedSwingStyles {
    private ImportedSwingStyles() {
    }

    /** True when `style` names one of the styles below. */
    public static boolean isImported(String style) {
        // These names match the cases in apply; a name listed here without its own case there
        // would use apply's default branch.
        return switch (style) {
            case "Smooth (Imported)", "Spin", "Stab", "Slide", "Chop",
                 "Punch", "Wave", "Swipe", "Classic" -> true;
            default -> false;
        };
    }

    /** Translates by the given offset scaled by travel. */
    private static void translate(class_4587 matrices, float travel, float x, float y, float z) {
        matrices.method_46416(x * travel, y * travel, z * travel);
    }

    public static void apply(String style, class_4587 matrices, float progress, int dir, float power, float travel) {
        // Clamping first sends out-of-range progress to an endpoint, and the early return then
        // adds nothing, so a swing at rest or finished leaves the stack untouched.
        progress = Math.clamp(progress, 0.0F, 1.0F);
        if (progress <= 0.0F || progress >= 1.0F) return;
        // sq, s1 and s2 are shared curves used by Chop, Classic and the default branch; the other
        // styles build their own envelope e from progress.
        float sq = class_3532.method_15355(progress);
        float s1 = class_3532.method_15374(sq * (float) Math.PI);
        float s2 = class_3532.method_15374(progress * progress * (float) Math.PI);
        switch (style) {
            case "Smooth (Imported)" -> {
                float e = class_3532.method_15374(progress * (float) Math.PI);
                translate(matrices, travel, dir * -0.25F * e * power, 0.1F * e * power, -0.15F * e * power);
                // The dir*45 turn here and the dir*-45 turn at the end bracket the middle
                // rotations, so those act about axes turned 45 degrees toward the swing side.
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * 45.0F));
                matrices.method_22907(class_7833.field_40714.rotationDegrees(-60.0F * e * power));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * -15 * e * power));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * -45.0F));
            }
            case "Spin" -> {
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * 45.0F));
                matrices.method_22907(class_7833.field_40714.rotationDegrees(-360.0F * progress * power));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * -45.0F));
            }
            case "Stab" -> {
                float e = class_3532.method_15374(progress * (float) Math.PI);
                // Only the forward thrust on z scales with power; the side and lift offsets do
                // not.
                translate(matrices, travel, dir * -0.1F * e, 0.05F * e, -0.55F * e * power);
            }
            case "Slide" -> {
                float e = class_3532.method_15374(progress * (float) Math.PI);
                translate(matrices, travel, dir * -0.5F * e * power, -0.05F * e, 0.0F);
                matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * 25 * e * power));
            }
            case "Chop" -> {
                translate(matrices, travel, 0.0F, 0.25F * s1 * power, -0.1F * s1);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * 45.0F));
                matrices.method_22907(class_7833.field_40714.rotationDegrees(-110.0F * s2 * power + 30.0F * s1 * power));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * -45.0F));
            }
            case "Punch" -> {
                // e ramps linearly to full at 30% of the swing, then returns linearly: progress
                // 0.15 gives 0.5, 0.3 gives 1, and 0.65 gives 0.5.
                float e = progress < 0.3F ? progress / 0.3F : 1.0F - (progress - 0.3F) / 0.7F;
                translate(matrices, travel, dir * -0.12F * e, 0.08F * e, -0.45F * e * power);
                matrices.method_22907(class_7833.field_40714.rotationDegrees(-15.0F * e * power));
            }
            case "Wave" -> {
                float e = class_3532.method_15374(progress * (float) Math.PI);
                translate(matrices, travel, dir * -0.2F * e, 0.2F * e * power, 0.0F);
                // The roll's argument runs three times as fast as e's, so it swings back and forth
                // within one swing, up to 35 degrees times power.
                matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * class_3532.method_15374(progress * (float) Math.PI * 3.0F) * 35.0F * power));
            }
            case "Swipe" -> {
                float e = class_3532.method_15374(progress * (float) Math.PI);
                // The side factor (0.3 - 0.8*progress) crosses zero at progress 0.375, and the yaw
                // factor (40 - 100*progress) at 0.4, so the item sweeps from one side to the
                // other.
                translate(matrices, travel, dir * (0.3F - 0.8F * progress) * power * e, 0.05F * e, -0.2F * e);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * (40.0F - 100.0F * progress) * power * e));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * -30 * e * power));
            }
            case "Classic" -> {
                // Same steps as the default branch, except that the roll here is -40 degrees
                // instead of -20.
                translate(matrices, travel, dir * -0.4F * s1 * power, 0.2F * class_3532.method_15374(sq * (float) Math.PI * 2.0F) * power, -0.2F * class_3532.method_15374(progress * (float) Math.PI) * power);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * (45.0F + s2 * -20.0F * power)));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * s1 * -40.0F * power));
                matrices.method_22907(class_7833.field_40714.rotationDegrees(s1 * -80.0F * power));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * -45.0F));
            }
            default -> {
                translate(matrices, travel, dir * -0.4F * s1 * power, 0.2F * class_3532.method_15374(sq * (float) Math.PI * 2.0F) * power, -0.2F * class_3532.method_15374(progress * (float) Math.PI) * power);
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * (45.0F + s2 * -20.0F * power)));
                matrices.method_22907(class_7833.field_40718.rotationDegrees(dir * s1 * -20.0F * power));
                matrices.method_22907(class_7833.field_40714.rotationDegrees(s1 * -80.0F * power));
                matrices.method_22907(class_7833.field_40716.rotationDegrees(dir * -45.0F));
            }
        }
    }
}
