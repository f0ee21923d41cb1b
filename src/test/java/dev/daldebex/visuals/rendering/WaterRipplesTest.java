/*
 * Checks that water ripples report zero active rings on dry ground, exactly one after water is
 * filled round the player, and more than one after 150 ticks of rain. Modules that could bring
 * their own weather or a second player are switched off first, so the counts come only from the
 * player and the server's rain. Only waterripples is reset in finally; the others stay off.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.count;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Rings spread on water: one round the player standing in a pool, and many more over it once rain falls. */
class WaterRipplesTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void thePlayerInAPoolAndTheRainOnItMakeRipples() {
        run("leave", "join");
        // No weather of the mod's own (the rain is the server's) and no practice bot in the pool.
        List.of("weatherfx", "storm", "fakeplayer").forEach(module -> VisualsByDaldebex.visualModule(module).enabled = false);
        VisualsByDaldebex.visualModule("waterripples").enabled = true;
        try {
            run("tick 10");
            assertEquals(0, count(WaterRipples.class, "ACTIVE"));
            // Fills x and z from -8 to 8 at y 63, a 17 by 17 sheet, so the player stands in water;
            // the one ring expected is that player's.
            run("fill -8 63 -8 8 63 8 water", "tick 10");
            assertEquals(1, count(WaterRipples.class, "ACTIVE"));
            run("weather rain", "tick 150");
            assertTrue(count(WaterRipples.class, "ACTIVE") > 1);
        } finally {
            VisualsByDaldebex.visualModule("waterripples").enabled = false;
            run("leave");
        }
    }
}
