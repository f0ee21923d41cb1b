/*
 * Enables the ash, ember and end atmosphere modules, then moves the player through dimensions and
 * biomes with host commands. After each move it waits enough ticks for particles to spawn and
 * reads each effect's particle count through count. An effect must stay at zero where it doesn't
 * belong, even with its module on.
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

/** Embers in the nether wastes, ash in the basalt deltas, the end's atmosphere in the end; none in the overworld. */
class BiomeMistsTest {
    private static final List<String> MODULES = List.of("ashfall", "emberstorm", "endatmosphere");

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void netherAshAndEmbersAndEndAtmosphereFollowTheDimension() {
        run("leave", "join");
        MODULES.forEach(module -> VisualsByDaldebex.visualModule(module).enabled = true);
        try {
            run("tick 40");
            // In the overworld, all three counts stay 0 after 40 ticks.
            assertEquals(List.of(0, 0, 0), counts());
            run("dimension nether", "tick 100");
            assertTrue(count(Emberstorm.class, "PARTICLES") > 0);
            // The nether starts in a biome that gets embers but no ash.
            assertEquals(0, count(Ashfall.class, "PARTICLES"));
            run("biome basalt_deltas", "tick 100");
            assertTrue(count(Ashfall.class, "PARTICLES") > 0);
            // Basalt deltas is still in the nether, so the end's atmosphere stays at 0.
            assertEquals(0, count(EndAtmosphere.class, "PARTICLES"));
            run("dimension end", "tick 100");
            assertTrue(count(EndAtmosphere.class, "PARTICLES") > 0);
        } finally {
            MODULES.forEach(module -> VisualsByDaldebex.visualModule(module).enabled = false);
            run("leave");
        }
    }

    /**
     * Returns the counts in the order Ashfall, Emberstorm, EndAtmosphere.
     */
    private static List<Integer> counts() {
        return List.of(count(Ashfall.class, "PARTICLES"), count(Emberstorm.class, "PARTICLES"), count(EndAtmosphere.class, "PARTICLES"));
    }
}
