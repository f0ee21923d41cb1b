package dev.daldebex.visuals.modules.motion;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.modules.pickaxes.CustomPickaxes;
import dev.daldebex.visuals.modules.swords.CustomSwords;

import net.minecraft.class_1268;
import net.minecraft.class_1306;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_746;
import net.minecraft.class_7833;

public final class Viewmodel {
    /**
     * Linked mode makes the off hand read the "main" keys, so both hands share one set of values.
     */
    public static double offset(VisualConfig.ModuleState settings, boolean main, String axis) {
        return settings.number((main || settings.flag("linked") ? "main" : "off") + axis);
    }

    public static void apply(class_4587 matrices, class_1268 hand) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("viewmodel");
        boolean main = hand == class_1268.field_5808;
        // While linked, the off hand uses the main hand's settings.
        pose(matrices, hand, settings, main || settings.flag("linked") ? "main" : "off");
    }

    /**
     * The module ("customswords" or "custompickaxes") whose custom model replaces the held stack,
     * or null.
     */
    public static String tool(class_1799 stack) {
        return CustomSwords.appearance(stack) != stack ? "customswords" : CustomPickaxes.appearance(stack) != stack ? "custompickaxes" : null;
    }

    /** Poses by the keys side + "X", "Y", "Z", "Scale", "Tilt", "Pitch" and "Yaw": the hands' or a custom tool's. */
    public static void pose(class_4587 matrices, class_1268 hand, VisualConfig.ModuleState settings, String side) {
        double x = settings.number(side + "X");
        double y = settings.number(side + "Y");
        double z = settings.number(side + "Z");
        float scale = (float) settings.number(side + "Scale");
        // The Z setting is applied negated, so a positive value translates along negative Z.
        matrices.method_22904(x, y, -z);
        matrices.method_22905(scale, scale, scale);
        class_746 player = class_310.method_1551().field_1724;
        // Tilt and yaw are mirrored (sign -1) when the hand's arm is not class_1306.field_6183. For the off
        // hand, method_5928 of the main arm is checked. With no player the sign stays 1.
        int sideSign = player != null && (hand == class_1268.field_5808 ? player.method_6068() : player.method_6068().method_5928()) != class_1306.field_6183 ? -1 : 1;
        matrices.method_22907(class_7833.field_40718.rotationDegrees((float) (sideSign * settings.number(side + "Tilt"))));
        matrices.method_22907(class_7833.field_40714.rotationDegrees((float) settings.number(side + "Pitch")));
        matrices.method_22907(class_7833.field_40716.rotationDegrees((float) (sideSign * settings.number(side + "Yaw"))));
    }

    private Viewmodel() {
    }

}
