/*
 * Checks three effects triggered by nearby blocks through one helper. near joins a fresh world and
 * enables the module, then asserts that the given field counts zero with nothing placed. It runs
 * the block command and returns the count after 20 ticks. Each call disables its module and leaves
 * in finally, so the three calls don't affect each other.
 */
package dev.daldebex.visuals.rendering.shaders;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.count;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Heat haze over magma, portal distortion by a portal, reflections over water: each finds its block near the player. */
class DistortionTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /**
     * block is a whole host command such as "block x y z id", not a bare block id.
     */
    private static int near(String module, String block, Class<?> effect, String field) {
        run("leave", "join");
        VisualsByDaldebex.visualModule(module).enabled = true;
        try {
            run("tick 20");
            assertEquals(0, count(effect, field), module + " with nothing placed");
            run(block, "tick 20");
            return count(effect, field);
        } finally {
            VisualsByDaldebex.visualModule(module).enabled = false;
            run("leave");
        }
    }

    @Test
    void eachEffectFindsItsBlock() {
        assertTrue(near("heatdistortion", "block 2 63 2 magma_block", HeatDistortion.class, "CELLS") > 0);
        assertTrue(near("portaldistortion", "block 2 64 2 nether_portal", PortalDistortion.class, "PORTALS") > 0);
        assertTrue(near("dynamicreflections", "block 2 63 2 water", DynamicReflections.class, "SURFACES") > 0);
    }
}
