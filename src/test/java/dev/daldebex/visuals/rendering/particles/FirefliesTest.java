/*
 * Checks that the FLIES count is zero after 20 ticks at noon and positive after 20 ticks at
 * midnight, with the clock set by the host's time command. The world is joined at noon before the
 * module is enabled, so no flies can come from an earlier time of day. finally turns the module
 * off and leaves.
 */
package dev.daldebex.visuals.rendering.particles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.count;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Fireflies come out at night, as the world's clock turns, and stay away by day. */
class FirefliesTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void firefliesGlowAtMidnightAndNotAtNoon() {
        run("leave", "join", "time noon");
        VisualsByDaldebex.visualModule("fireflies").enabled = true;
        try {
            run("tick 20");
            assertEquals(0, count(Fireflies.class, "FLIES"));
            // Only 20 ticks are allowed, so flies must appear soon after the clock turns to night.
            run("time midnight", "tick 20");
            assertTrue(count(Fireflies.class, "FLIES") > 0);
        } finally {
            VisualsByDaldebex.visualModule("fireflies").enabled = false;
            run("leave");
        }
    }
}
