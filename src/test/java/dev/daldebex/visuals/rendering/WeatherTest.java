/*
 * Two checks on weather modules run through host commands. The rain test reads
 * RealisticRain.rainfall() three times: strictly between 0 and 1 after 20 ticks of rain, exactly
 * 1.0 after 100 more, and exactly 0.0 after 120 ticks of clear weather. The storm test expects
 * Storm.running() after thunder in the overworld and false one tick after moving to the nether.
 * Each test resets its module's static flag and leaves in finally.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Realistic rain follows the server's weather as it fades in and out; the storm keeps to the overworld. */
class WeatherTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void realisticRainFallsOnceTheRainHasFadedInAndStopsWhenItClears() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("realisticrain").enabled = true;
        try {
            run("weather rain", "tick 20");
            // The open interval proves the value ramps, so the fade must start at once and last
            // longer than 20 ticks.
            assertTrue(RealisticRain.rainfall() > 0 && RealisticRain.rainfall() < 1, "rain fades in: " + RealisticRain.rainfall());
            run("tick 100");
            // Exact equality, so the ramp must end clamped at 1.0 rather than only approaching it.
            assertEquals(1.0, RealisticRain.rainfall());
            run("weather clear", "tick 120");
            assertEquals(0.0, RealisticRain.rainfall());
        } finally {
            VisualsByDaldebex.visualModule("realisticrain").enabled = false;
            run("leave");
        }
    }

    @Test
    void stormRunsInTheOverworldAndNotInTheNether() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("storm").enabled = true;
        try {
            run("weather thunder", "tick 40");
            assertTrue(Storm.running());
            // A single tick is allowed, so the storm must stop on the dimension change itself.
            run("dimension nether", "tick");
            assertFalse(Storm.running());
        } finally {
            VisualsByDaldebex.visualModule("storm").enabled = false;
            run("leave");
        }
    }
}
