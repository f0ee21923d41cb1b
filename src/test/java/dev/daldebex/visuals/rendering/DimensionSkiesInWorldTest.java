/*
 * Enables dimension skies and checks DimensionSkies.active() after a tick in each dimension. It
 * must be false in the overworld the world starts in, and true after switching to the nether and
 * then to the end.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The nether's and the end's own skies take over in their dimensions, not in the overworld. */
class DimensionSkiesInWorldTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void skiesReplaceTheNetherAndEndSkiesOnly() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("dimensionskies").enabled = true;
        try {
            run("tick");
            assertFalse(DimensionSkies.active());
            run("dimension nether", "tick");
            assertTrue(DimensionSkies.active());
            run("dimension end", "tick");
            assertTrue(DimensionSkies.active());
        } finally {
            // The module is switched off before leaving, so no later test joins with it on.
            VisualsByDaldebex.visualModule("dimensionskies").enabled = false;
            run("leave");
        }
    }
}
