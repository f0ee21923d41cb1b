/*
 * Checks that wind streaks exist after 60 ticks in the default world and that the TRAILS count
 * falls to zero after 100 ticks in the nether. The windfx flag is shared config, so finally turns
 * it off again.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.count;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Wind streaks blow where the sky is open, and none under the nether's roof. */
class WindTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void windStreaksBlowUnderTheOpenSkyOnly() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("windfx").enabled = true;
        try {
            run("tick 60");
            assertTrue(count(WindStreaks.class, "TRAILS") > 0);
            // The nether check waits 100 ticks, so zero holds whether trails are cleared at the
            // switch or left to run out.
            run("dimension nether", "tick 100");
            assertEquals(0, count(WindStreaks.class, "TRAILS"));
        } finally {
            VisualsByDaldebex.visualModule("windfx").enabled = false;
            run("leave");
        }
    }
}
