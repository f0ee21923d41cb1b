/*
 * Two tests turn mist modules on and check their particle counts through count after 60 ticks.
 * Jungle mist and swamp fog must stay at 0 in the starting biome and in each other's biome, and
 * appear once the biome command switches to their own. Dynamic mist needs no biome change.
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

/** Mist that gathers over the ground: the jungle's and the swamp's in their biomes, the dynamic mist anywhere. */
class GroundMistsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void jungleMistAndSwampFogRiseInTheirOwnBiomesOnly() {
        run("leave", "join");
        List.of("junglemist", "swampfog").forEach(module -> VisualsByDaldebex.visualModule(module).enabled = true);
        try {
            run("tick 60");
            // The starting biome is neither jungle nor swamp, so both counts are 0.
            assertEquals(List.of(0, 0), List.of(count(JungleMist.class, "PARTICLES"), count(SwampFog.class, "PARTICLES")));
            run("biome jungle", "tick 60");
            assertTrue(count(JungleMist.class, "PARTICLES") > 0);
            // The jungle gives swamp fog nothing.
            assertEquals(0, count(SwampFog.class, "PARTICLES"));
            run("biome swamp", "tick 60");
            assertTrue(count(SwampFog.class, "PARTICLES") > 0);
        } finally {
            List.of("junglemist", "swampfog").forEach(module -> VisualsByDaldebex.visualModule(module).enabled = false);
            run("leave");
        }
    }

    @Test
    void dynamicMistSettlesOverTheFlatGround() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("dynamicmist").enabled = true;
        try {
            // Sixty ticks in the world as joined, with no biome change, are enough for some mist
            // to appear.
            run("tick 60");
            assertTrue(count(DynamicMist.class, "PARTICLES") > 0);
        } finally {
            VisualsByDaldebex.visualModule("dynamicmist").enabled = false;
            run("leave");
        }
    }
}
