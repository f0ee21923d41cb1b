/*
 * Turns the performance settings into one quality factor, scaled by an adaptive term that tick
 * eases toward the ratio of measured fps to target fps.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import net.minecraft.class_310;

public final class Quality {
    private static double adaptive = 1;

    public static void tick() {
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("performance");
        double goal = 1;
        if (module.flag("adaptive")) {
            class_310 client = class_310.method_1551();
            goal = adaptiveGoal(client.method_47599(), module.number("targetFps"),
                    client.field_1690.method_42524().method_41753());
        }
        // Closes 8% of the gap per call, so the adaptive term settles over many calls instead of
        // jumping.
        adaptive += (goal - adaptive) * .08;
    }

    static double adaptiveGoal(int fps, double target, int fpsLimit) {
        // 260 là tùy chọn unlimited.
        if (fpsLimit > 0 && fpsLimit < 260) target = Math.min(target, fpsLimit);
        // Thirty fps against a target of 60 gives .5; the result stays between .2 and 1, and fps
        // of 0 or less gives 1.
        return fps <= 0 ? 1 : Math.max(.2, Math.min(1, fps / Math.max(1, target)));
    }

    public static double factor() {
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("performance");
        // Unknown quality text falls back to a base of 1.
        double base = switch (module.text("quality")) { case "LOW" -> .25; case "MEDIUM" -> .5; case "ULTRA" -> 1.5; default -> 1; };
        return base * adaptive * (module.flag("performanceMode") ? .5 : 1);
    }
    public static double glow() {
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("performance");
        // Zero when bloom is reduced or performance mode is on; otherwise the factor capped at 1.
        return module.flag("reducedBloom") || module.flag("performanceMode") ? 0 : Math.min(1, factor());
    }
    public static int entityCap() {
        // Never below 8, and the factor only scales the cap down, never up.
        return Math.max(8, (int) (VisualsByDaldebex.config().module("performance").integer("entityCap") * Math.min(1, factor())));
    }
    private Quality() {}
}
