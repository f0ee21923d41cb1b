/*
 * Checks that the mountain winds module spawns particles and plays its wind sound only after the
 * biome is switched to jagged peaks, and not in the default world. It drives Host through Live.run
 * commands, counts the PARTICLES field of MountainWinds and scans Host.OUTPUT for a "sound: " line
 * naming that sound. The module's enabled flag and sound option are shared static config, so both
 * are reset in finally.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.count;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_3417;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Gusts, wisps and the wind's sound on the jagged peaks; none on the plains. */
class MountainWindsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void windsBlowAndAreHeardOnThePeaksOnly() {
        run("leave", "join");
        VisualsByDaldebex.visualModule("mountainwinds").enabled = true;
        VisualsByDaldebex.visualModule("mountainwinds").values.put("sound", true);
        // Built from the sound reference itself rather than a literal, so the expected line is
        // whatever text that reference yields.
        String wind = "sound: " + class_3417.field_14572.comp_3319();
        try {
            // Marks where this test's output starts, so lines left in the shared OUTPUT list by
            // earlier tests can't satisfy or break the checks.
            int from = Host.OUTPUT.size();
            run("tick 40");
            assertEquals(0, count(MountainWinds.class, "PARTICLES"));
            assertFalse(Host.OUTPUT.subList(from, Host.OUTPUT.size()).contains(wind));
            run("biome jagged_peaks", "tick 60");
            assertTrue(count(MountainWinds.class, "PARTICLES") > 0);
            // The window still starts at from and so includes the plains ticks, which is sound
            // because that stretch was just shown to hold no wind line.
            assertTrue(Host.OUTPUT.subList(from, Host.OUTPUT.size()).contains(wind));
        } finally {
            VisualsByDaldebex.visualModule("mountainwinds").values.put("sound", false);
            VisualsByDaldebex.visualModule("mountainwinds").enabled = false;
            run("leave");
        }
    }
}
