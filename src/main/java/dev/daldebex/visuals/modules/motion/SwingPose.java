/*
 * Poses one frame of a swing on a class_4587 through one method_22904 call and a chain of
 * method_22907 rotationDegrees turns, chosen by preset name. Presets that
 * ImportedSwingStyles.isImported accepts are passed to ImportedSwingStyles.apply. "Vanilla" builds
 * its curve from progress alone. Every other name mixes the caller's pulse and arc through a
 * per-preset formula. The method returns true on every path.
 */
package dev.daldebex.visuals.modules.motion;

import net.minecraft.class_4587;
import net.minecraft.class_7833;

public final class SwingPose {
    /**
     * horizontal acts as a sign: it multiplies every first method_22904 argument and every turn
     * about field_40716 and field_40718, while field_40714 turns are never mirrored. size scales
     * only the method_22904 values; strength scales the Vanilla angles, or pulse and arc for other
     * presets; follow appears only in Thrust, Recoil and Sweep.
     */
    public static boolean apply(class_4587 matrices, String preset, int horizontal, double progress, double pulse, double arc,
                                double strength, double size, double follow) {
        if (ImportedSwingStyles.isImported(preset)) {
            ImportedSwingStyles.apply(preset, matrices, (float) progress, horizontal, (float) strength, (float) size);
            return true;
        }
        // Vanilla ignores pulse, arc and follow. Example: progress 0.25 gives root 0.5, so smooth
        // = sin(0.5π) = 1 and sharp = sin(0.0625π) ≈ 0.20, which puts the first method_22904 value
        // at its extreme of -0.4 × horizontal × size.
        if (preset.equals("Vanilla")) {
            float value = (float) progress, root = (float) Math.sqrt(value), sharp = (float) Math.sin(value * value * Math.PI),
                smooth = (float) Math.sin(root * Math.PI);
            float amount = (float) strength, breadth = (float) size;
            matrices.method_22904(horizontal * -0.4 * smooth * breadth, 0.2 * Math.sin(root * Math.PI * 2) * breadth,
                -0.2 * Math.sin(value * Math.PI) * breadth);
            matrices.method_22907(class_7833.field_40716.rotationDegrees(horizontal * (45.0f - sharp * 20.0f) * amount));
            matrices.method_22907(class_7833.field_40718.rotationDegrees(horizontal * smooth * -20.0f * amount));
            matrices.method_22907(class_7833.field_40714.rotationDegrees(smooth * -80.0f * amount));
            matrices.method_22907(class_7833.field_40716.rotationDegrees(horizontal * -45 * amount));
            return true;
        }
        // Scaling pulse and arc before the switch lets one strength value drive both the offsets
        // and the angles of every non-Vanilla preset; at strength 0.5, a Heavy Chop with pulse 1
        // and arc 0 turns -50 degrees instead of -100.
        pulse *= strength;
        arc *= strength;
        double t = progress, burst = pulse, bend = arc, sway = follow, reach = size,
            bias = preset.equals("Cinematic") ? 1.25 : 1.0;
        switch (preset) {
            case "Thrust" -> {
                matrices.method_22904(horizontal * (0.06 * burst + 0.05 * bend * sway) * reach, 0.04 * burst * reach,
                    (-0.55 * burst + 0.18 * bend * sway) * reach);
                matrices.method_22907(class_7833.field_40714.rotationDegrees((float) (-22.0 * burst)));
            }
            case "Crosscut" -> {
                matrices.method_22904(horizontal * -0.42 * burst * reach, 0.12 * bend * reach, -0.12 * burst * reach);
                matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (horizontal * -65 * burst)));
                matrices.method_22907(class_7833.field_40718.rotationDegrees((float) (horizontal * -38 * bend)));
            }
            case "Heavy Chop" -> {
                matrices.method_22904(0.0, 0.19 * bend * reach, -0.22 * burst * reach);
                matrices.method_22907(class_7833.field_40714.rotationDegrees((float) (-100.0 * burst + 25.0 * bend)));
            }
            case "Recoil" -> {
                matrices.method_22904(horizontal * 0.04 * bend * reach, 0.06 * burst * reach, (0.22 * burst - 0.12 * bend * sway) * reach);
                matrices.method_22907(class_7833.field_40714.rotationDegrees((float) (-32.0 * burst + 12.0 * bend * sway)));
            }
            case "Sweep" -> {
                matrices.method_22904(horizontal * (-0.32 * burst + 0.16 * bend) * reach, 0.08 * bend * reach, -0.15 * burst * reach);
                matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (horizontal * (-48.0 * burst + 18.0 * bend * sway))));
                matrices.method_22907(class_7833.field_40718.rotationDegrees((float) (horizontal * 42 * bend)));
            }
            case "Flourish" -> {
                matrices.method_22904(horizontal * 0.2 * bend * reach, 0.12 * burst * reach, -0.12 * burst * reach);
                matrices.method_22907(class_7833.field_40718.rotationDegrees((float) (horizontal * 135 * bend)));
                matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (horizontal * 35 * burst)));
            }
            default -> {
                matrices.method_22904(horizontal * (-0.24 * burst + 0.08 * bend) * reach, -0.1 * burst * reach, -0.17 * burst * reach);
                matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (horizontal * (-24.0 * burst + 9.0 * bend) * bias)));
                matrices.method_22907(class_7833.field_40714.rotationDegrees((float) (-66.0 * burst * bias)));
                matrices.method_22907(class_7833.field_40718.rotationDegrees((float) (horizontal * (-21.0 * burst + 13.0 * bend))));
            }
        }
        return true;
    }

    private SwingPose() {
    }
}
