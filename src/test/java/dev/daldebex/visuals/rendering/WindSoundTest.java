/*
 * Follows the volume of the mountain winds sound through a stay on jagged peaks and a move to
 * plains. It must be audible and more than double between 20 and 80 ticks, lower but still playing
 * 40 ticks after leaving, and gone 200 ticks later. wind() reads the volume from the sound
 * manager's playing map by matching the sound's id. The sound option's earlier value is kept from
 * put and restored in finally.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import net.minecraft.class_1102;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Mountain Winds' wind swells as the player stays on the peaks, then fades and stops after leaving them. */
class WindSoundTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The wind's volume as the sound manager plays it now; -1 when it plays no wind. */
    private static float wind() {
        // Takes the first playing sound whose id matches. The -1 sentinel lies outside the volume
        // range, so "not playing" can't be mistaken for playing at zero volume.
        return class_310.method_1551().method_1483().playing().keySet().stream()
                .filter(s -> s instanceof class_1102 sound && sound.field_5448.equals(class_3417.field_14572.comp_3319()))
                .map(s -> ((class_1102) s).method_4781()).findFirst().orElse(-1F);
    }

    @Test
    void windFadesInOnThePeaksAndOutAfter() {
        VisualConfig.ModuleState winds = VisualsByDaldebex.visualModule("mountainwinds");
        // put returns the previous value, possibly null, and finally puts it back so other tests
        // see the option as it was.
        Object sound = winds.values.put("sound", true);
        winds.enabled = true;
        try {
            run("leave", "join", "biome jagged_peaks", "tick 20");
            float early = wind();
            run("tick 60");
            float full = wind();
            // The check is full > early * 2: an early volume of 0.2, for example, needs full above
            // 0.4, so the wind must keep swelling well past the first second.
            assertTrue(early > 0 && full > early * 2, early + " then " + full);
            run("biome plains", "tick 40");
            float fading = wind();
            // Still above zero after 40 ticks on plains, so the wind must fade out rather than
            // stop on the biome change.
            assertTrue(fading > 0 && fading < full, full + " then " + fading);
            run("tick 200");
            assertEquals(-1F, wind());
        } finally {
            winds.enabled = false;
            winds.values.put("sound", sound);
            run("leave");
        }
    }
}
