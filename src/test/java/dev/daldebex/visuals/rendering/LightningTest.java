/*
 * Enables storm and lightning and plays 600 ticks, 30 seconds at 20 ticks a second, one tick at a
 * time. The bolt count and Storm.flash() are checked after every tick, since each read shows only
 * that moment. Thunder must then appear in the sounds logged during the loop.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.count;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import net.minecraft.class_3417;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** In a storm, bolts strike the ground around the player, the sky flashes and thunder follows. */
class LightningTest {
    private static final List<String> MODULES = List.of("storm", "lightning");

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void boltsStrikeTheSkyFlashesAndThunderIsHeard() {
        run("leave", "join");
        MODULES.forEach(module -> VisualsByDaldebex.visualModule(module).enabled = true);
        try {
            // from marks where this test's output starts, and bolts and flashes count the ticks
            // that had a bolt or a flash.
            int from = Host.OUTPUT.size(), bolts = 0, flashes = 0;
            for (int tick = 0; tick < 600; tick++) {
                run("tick");
                if (count(Lightning.class, "BOLTS") > 0) bolts++;
                if (Storm.flash() > 0) flashes++;
            }
            assertTrue(bolts > 0 && flashes > 0, bolts + " ticks with a bolt, " + flashes + " with a flash");
            // The thunder sound must be logged somewhere in this test's output.
            assertTrue(Host.OUTPUT.subList(from, Host.OUTPUT.size()).contains("sound: " + class_3417.field_14865.comp_3319()));
        } finally {
            MODULES.forEach(module -> VisualsByDaldebex.visualModule(module).enabled = false);
            run("leave");
        }
    }
}
