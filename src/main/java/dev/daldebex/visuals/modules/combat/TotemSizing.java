/*
 * Supplies totem scale factors from the "totemsize" config and flips pop rendering for six texture
 * styles. setting maps a class_811 mode to a config key, and scale reads that key or "pop" and
 * clamps it. State declares the hooks through which an implementer records totem context and
 * exposes whether a render is a totem and at what scale.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;

import java.util.Set;

import net.minecraft.class_4587;
import net.minecraft.class_7833;
import net.minecraft.class_811;

public final class TotemSizing {
    public interface State {
        void visuals$totemContext(boolean active, class_811 mode);

        boolean visuals$isTotem();

        float visuals$totemScale();
    }

    private TotemSizing() {
    }

    public static float scale(String key) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("totemsize");
        // A disabled module yields the neutral factor 1.
        if (!settings.enabled) return 1F;
        // Key must not be null, because key.equals would throw. "pop" gets the wider 0.2..2.5
        // range, so a configured 3.0 gives 2.5 for pop but 2.0 for "hand".
        return key.equals("pop") ? clampPop(settings.number(key)) : clamp(settings.number(key));
    }

    public static void orientPop(class_4587 matrices) {
        VisualConfig.ModuleState skin = VisualsByDaldebex.visualModule("totemtexture");
        // Matching is exact and case-sensitive against display names, unlike TotemDesigns, which
        // normalises names.
        if (skin.enabled && Set.of("Astral Oracle", "Ember Phoenix", "Tidal Guardian", "Moonlit Kitsune", "Moss Golem", "Royal Capybara").contains(skin.text("style"))) {
            matrices.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
        }
    }

    public static float clampPop(double value) {
        // NaN or infinite values fall back to 1 rather than reaching the clamp.
        return Double.isFinite(value) ? (float) Math.clamp(value, 0.2, 2.5) : 1F;
    }

    public static float clamp(double value) {
        return Double.isFinite(value) ? (float) Math.clamp(value, 0.25, 2.0) : 1F;
    }

    public static String setting(class_811 mode) {
        return switch (mode) {
            case field_4321, field_4322 -> "hand";
            case field_4323, field_4320 -> "thirdPerson";
            // Other modes return null, which must not be passed on to scale.
            default -> null;
        };
    }
}
