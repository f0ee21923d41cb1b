/*
 * Turns on the weatherfx module following the server's weather, with the storm and realistic rain
 * modules off so only its drops are counted. It counts drops through count and reads the sounds
 * logged to OUTPUT after a marked index, so sounds from before a step are not counted.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.count;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import net.minecraft.class_3417;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Weather module's own rain: drops fall and the rain is heard while the server's rain lasts, and both stop once it has cleared. */
class EnhancedWeatherTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void rainDropsFallAndAreHeardUntilTheWeatherClears() {
        run("leave", "join");
        List.of("storm", "realisticrain").forEach(module -> VisualsByDaldebex.visualModule(module).enabled = false);
        VisualsByDaldebex.config().module("weatherfx").enabled = true;
        VisualsByDaldebex.config().module("weatherfx").values.put("weather", "Server");
        // The rain sound's id, as it appears in the host's output lines.
        String rain = "sound: " + class_3417.field_14946.comp_3319();
        try {
            run("tick 20");
            assertEquals(0, count(EnhancedWeather.class, "DROPS"));
            int from = Host.OUTPUT.size();
            // The Weather module eases the server's weather in and out over its transition (12 seconds).
            run("weather rain", "tick 300");
            // 300 ticks is 15 seconds at 20 ticks a second, past the 12-second ease-in.
            assertTrue(count(EnhancedWeather.class, "DROPS") > 0);
            assertTrue(heard(from).contains(rain));
            // 400 ticks, 20 seconds, lets the rain ease fully out before the new mark is taken.
            run("weather clear", "tick 400");
            from = Host.OUTPUT.size();
            run("tick 20");
            assertEquals(0, count(EnhancedWeather.class, "DROPS"));
            assertFalse(heard(from).contains(rain));
        } finally {
            VisualsByDaldebex.config().module("weatherfx").enabled = false;
            run("leave");
        }
    }

    /**
     * Returns the output lines logged since the index from.
     */
    private static List<String> heard(int from) {
        return Host.OUTPUT.subList(from, Host.OUTPUT.size());
    }
}
