/*
 * Draws the celestial module's sky decorations around the camera: a fixed pattern of animated star
 * sprites from the effects atlas, then optional nebula and aurora panels, each with its own
 * texture. Each group is queued into CraftedSprites between begin and draw.
 */
package dev.daldebex.visuals.rendering;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.util.Colors;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4587;

/** Draws stars and the nebula and aurora planes around the camera. */
public final class CelestialRenderer {
    private CelestialRenderer() {}

    public static void renderWorld(class_4587 matrices) {
        class_310 client = class_310.method_1551();
        VisualConfig.ModuleState s = VisualsByDaldebex.config().module("celestial");
        if (client.field_1687 == null || !s.enabled || CinematicSky.active()) return;
        // Seconds scaled by speed: with tick 200, partial 0.5 and speed 2, age is 20.05.
        double age = (client.field_1687.method_75260() + client.method_61966().method_60637(false)) / 20.0 * s.number("speed");
        double a = s.number("intensity");
        class_243 camera = client.field_1773.method_19418().method_71156();

        if (s.flag("stars")) {
            CraftedSprites.begin();
            // With a quality factor of 0.5, 45 stars are drawn.
            int stars = (int) (90.0 * Math.min(1.0, Quality.factor()));
            for (int i = 0; i < stars; i++) {
                // The golden-angle step spreads the stars around, and pitch stays in 0.3..1.4
                // radians, so every star is above the horizon.
                double yaw = i * 2.39996, pitch = 0.3 + ((i * 0.618) % 1.0) * 1.1;
                class_243 p = camera.method_1031(Math.cos(yaw) * Math.cos(pitch) * 180.0, Math.sin(pitch) * 180.0, Math.sin(yaw) * Math.cos(pitch) * 180.0);
                // The frame advances four per second, and the offset i keeps the stars from
                // changing frame together.
                CraftedSprites.add(p, 0.7, 0.7, 0.0, 5, (int) (age * 4.0 + i), Colors.alpha(s.color("secondary"), a));
            }
            CraftedSprites.draw(matrices);
        }
        for (String plane : new String[]{"nebula", "aurora"}) if (s.flag(plane)) {
            CraftedSprites.begin();
            for (int i = 0; i < 10; i++) {
                double yaw = (i * Math.PI / 5.0) + age * 0.005;
                // Ten panels 36 degrees apart form a slowly turning ring of radius 170.
                CraftedSprites.plane(camera.method_1031(Math.cos(yaw) * 170.0, 95.0, Math.sin(yaw) * 170.0), new class_243(-Math.sin(yaw) * 125.0, 0, Math.cos(yaw) * 125.0),
                    new class_243(0, 65.0, 0), Colors.alpha(i % 2 == 0 ? s.color("color") : s.color("secondary"), a));
            }
            CraftedSprites.draw(matrices, class_2960.method_60655("visualbyaxolbtc", "textures/crafted/" + plane + ".png"), false);
        }
    }
}
