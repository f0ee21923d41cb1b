/*
 * Turns on the blocks module through the shared live config, drives the world with host commands
 * and checks what the module finds and draws. BlockHighlights.nearest gives the nearby highlighted
 * positions, and the "fill" entries that fills() counts give the crosshair outline's pieces. Each
 * test changes module values in place, so its finally block switches the module off, puts the
 * values back and leaves the world before the next test.
 */
package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import java.util.List;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Nearby-block highlights find the ore the server placed under the player's feet, and drop it once mined; the crosshair's block is outlined. */
class BlockHighlightsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void nearbyOreIsHighlightedUntilItIsGone() {
        // Leaving before joining starts from a fresh world, whatever an earlier test left behind.
        run("leave", "join");
        VisualConfig.ModuleState blocks = VisualsByDaldebex.config().module("blocks");
        blocks.values.put("mode", "Nearby blocks");
        blocks.values.put("ores", true);
        // The smallest scan radius: the scan reaches the ore within 40 ticks at any adaptive quality.
        Object distance = blocks.values.put("distance", 8.0);
        blocks.enabled = true;
        try {
            run("block 3 62 1 diamond_ore", "tick 40");
            // After 40 ticks the list holds only the ore's position, compared as an ordered list.
            assertEquals(List.of(new class_2338(3, 62, 1)), BlockHighlights.nearest(class_310.method_1551()).stream().map(BlockHighlights.Highlight::pos).toList());
            run("block 3 62 1 air", "tick 40");
            // Once the block is air and 40 more ticks pass, the list is empty, so a mined ore is
            // dropped and not kept.
            assertEquals(List.of(), BlockHighlights.nearest(class_310.method_1551()));
        } finally {
            blocks.enabled = false;
            blocks.values.put("mode", "Crosshair");
            blocks.values.put("ores", false);
            // put returned the earlier distance, so the scan radius goes back to it; mode and ores
            // go back to fixed values.
            blocks.values.put("distance", distance);
            run("leave");
        }
    }

    /** "Crosshair": the block looked at is outlined in the crosshair style (a fill a line, three a glowing one), seen whatever "Visible only" says; looking at the sky, nothing. */
    @Test
    void crosshairBlockIsOutlinedInItsStyle() {
        run("leave", "join", "look 0 60", "tick");
        VisualConfig.ModuleState blocks = VisualsByDaldebex.config().module("blocks");
        // Fills drawn before the module is on form the baseline that every later count is measured
        // from.
        int none = fills();
        Object style = blocks.values.get("targetStyle"), depth = blocks.values.get("depth");
        blocks.enabled = true;
        try {
            blocks.values.put("targetStyle", "Outline");
            run("tick");
            // With pitch 60 the player looks down at a ground block, and Outline adds 12 fills
            // over the baseline.
            assertEquals(12, fills() - none);
            // A ground block looked at from a slant is still the crosshair's block with "Visible only" on.
            blocks.values.put("depth", true);
            run("look 0 30", "tick");
            assertEquals(12, fills() - none);
            blocks.values.put("targetStyle", "Glowing");
            run("tick");
            assertEquals(36, fills() - none);
            blocks.values.put("targetStyle", "Corners");
            run("tick");
            assertEquals(24, fills() - none);
            run("look 0 -60", "tick");
            // Looking up at the sky leaves only the baseline fills.
            assertEquals(none, fills());
        } finally {
            blocks.enabled = false;
            blocks.values.put("targetStyle", style);
            blocks.values.put("depth", depth);
            run("leave");
        }
    }

    /**
     * Counts the "fill" entries in the drawn list of the renderer's GUI.
     */
    private static int fills() {
        return (int) class_310.method_1551().field_1773.gui.drawn.stream().filter("fill"::equals).count();
    }
}
