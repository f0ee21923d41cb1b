/*
 * Checks realistic rain's streak geometry by counting buffered vertices whose layer name contains
 * visual_rain_streaks. There are none in clear weather, some after 100 ticks of rain, and none
 * again 120 ticks after it clears. The module flag is static config, so finally resets it and
 * leaves the world.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_4597;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Realistic rain's streaks fall around the player while it rains, and none once it has cleared. */
class RainStreaksTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /**
     * Counts vertices, not quads or draw calls; the assertions only care whether the count is zero
     * or not.
     */
    private static long streaks() {
        return class_4597.class_4598.vertices.stream().filter(v -> v.layer.contains("visual_rain_streaks")).count();
    }

    @Test
    void streaksFallWhileItRainsAndStopOnceItHasCleared() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("realisticrain").enabled = true;
        try {
            run("tick 20");
            assertEquals(0, streaks());
            run("weather rain", "tick 100");
            assertTrue(streaks() > 0);
            // The 120 ticks after clearing leave time for the rain to fade out before zero is
            // expected.
            run("weather clear", "tick 120");
            assertEquals(0, streaks());
        } finally {
            VisualsByDaldebex.visualModule("realisticrain").enabled = false;
            run("leave");
        }
    }
}
