/*
 * Raises the density of falling leaves, then places a 7 by 7 by 3 box over the player, first of
 * stone and then of oak leaves, and checks the leaf count through count. There must be none under
 * stone after 60 ticks and some under leaves after 100.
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

/** Leaves drift down from a canopy of leaf blocks above the player; none where no leaves are. */
class FallingLeavesTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void leavesFallFromALeafCanopyOnly() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("fallingleaves").enabled = true;
        // Density 40, well above the 8.0 that the finally block restores.
        VisualsByDaldebex.visualModule("fallingleaves").values.put("density", 40.0);
        try {
            run("fill -3 68 -3 3 70 3 stone", "tick 60");
            assertEquals(0, count(FallingLeaves.class, "LEAVES"));
            // The same box again, now of leaves, replacing the stone block for block.
            run("fill -3 68 -3 3 70 3 oak_leaves", "tick 100");
            assertTrue(count(FallingLeaves.class, "LEAVES") > 0);
        } finally {
            VisualsByDaldebex.visualModule("fallingleaves").values.put("density", 8.0);
            VisualsByDaldebex.visualModule("fallingleaves").enabled = false;
            run("leave");
        }
    }
}
