/*
 * Turns a totem style name into the texture path segment and appends a frame number for the three
 * animated designs. The one-argument form reads wall-clock seconds, speed and animation switches,
 * then defers to the four-argument form, which reads no config or clock.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import dev.daldebex.visuals.imported.PurchasedCombat;

import java.util.Locale;
import java.util.Set;

import net.minecraft.class_156;

public final class TotemDesigns {
    public static final Set<String> ANIMATED = Set.of("astral_oracle", "ember_phoenix", "tidal_guardian");

    public static final String[] IMPORTED = PurchasedCombat.TOTEMS;

    private TotemDesigns() {
    }

    public static String path(String style) {
        VisualConfig.ModuleState settings = VisualsByDaldebex.config().module("totemtexture");
        // Animation needs both the animatedModels flag and the performance animation setting not
        // being "Off".
        return path(style, class_156.method_658() / 1000.0, settings.number("modelSpeed"), settings.flag("animatedModels") && !VisualsByDaldebex.config().module("performance").text("animation").equals("Off"));
    }

    public static String path(String style, double seconds, double speed, boolean animated) {
        // E.g. "Astral Oracle" becomes "astral_oracle".
        String normalised = style.toLowerCase(Locale.ROOT).replace(' ', '_');
        if (!ANIMATED.contains(normalised)) return normalised;
        // Animated designs cycle through 16 frames at 8 frames per second, scaled by speed
        int frame = animated && Double.isFinite(seconds) && Double.isFinite(speed) ? Math.floorMod((long) Math.floor(seconds * 8.0 * speed), 16) : 0;
        return normalised + "/" + frame;
    }
}
