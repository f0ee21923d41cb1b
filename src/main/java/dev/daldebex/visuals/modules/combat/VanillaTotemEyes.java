/*
 * Picks the two eye tint colors for the custom vanilla totem by mode; TotemVisuals.appearance
 * passes seconds times eyeSpeed as tick.
 */
package dev.daldebex.visuals.modules.combat;

import dev.daldebex.visuals.util.Colors;

import java.util.List;

public final class VanillaTotemEyes {
    private VanillaTotemEyes() {
    }

    public static List<Integer> colors(String mode, int color, int secondary, double tick) {
        // Scaling by 0.2 makes the sine repeat every 5 tick units; non-finite input freezes at 0.
        double time = Double.isFinite(tick) ? tick * 0.2 : 0.0;
        return switch (mode) {
            case "Gradient" -> List.of(color, secondary);
            // The two weights are mirror images summing to 1, so at time 0.25 one entry is fully
            // weighted and the other not at all.
            case "Animated gradient" -> List.of(
                    Colors.mix(color, secondary, 0.5 + 0.5 * Math.sin(time * Math.PI * 2.0)),
                    Colors.mix(color, secondary, 0.5 - 0.5 * Math.sin(time * Math.PI * 2.0))
            );
            // The second color runs 0.12 ahead in rainbow phase.
            case "Rainbow" -> List.of(Colors.rainbow(time), Colors.rainbow(time + 0.12));
            // Unknown modes use the primary color for both entries.
            default -> List.of(color, color);
        };
    }
}
