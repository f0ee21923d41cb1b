/*
 * Snapshots the glass and red stained glass sprites, turns Glassier Glass on and checks the first
 * pixel of each, then turns it off and compares both sprites with the snapshots. For red stained
 * glass, 0x80 × 0.65 = 83.2, so the frame's alpha must round to 83.
 */
package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;
import static standin.host.Live.sprite;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Glassier Glass cleans the glass sprites on the block atlas (their borders gone) and puts the game's back when turned off. */
class GlassierGlassTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void glassBordersAreRemovedOnTheAtlasAndRestored() throws InterruptedException {
        run("leave", "join", "tick");
        int[] glass = sprite("block/glass"), stained = sprite("block/red_stained_glass");
        // The unsigned shift reads the top byte, the alpha; 0xFF means the frame pixel is opaque.
        assertTrue(glass[0] >>> 24 == 0xFF, "the game's glass has a frame");
        VisualsByDaldebex.config().module("glassierglass").enabled = true;
        try {
            // The atlas styles work in 84 ms frames.
            Thread.sleep(100);
            // A 100 ms wait is longer than one 84 ms frame, so this tick sees the cleaned sprites.
            run("tick");
            // The whole pixel is 0, which means fully transparent.
            assertEquals(0, sprite("block/glass")[0], "clear glass frame removed");
            // Stained glass: the frame takes the pane's colour at 65% of its opacity.
            assertEquals(Math.round(0x80 * 0.65), sprite("block/red_stained_glass")[0] >>> 24);
        } finally {
            VisualsByDaldebex.config().module("glassierglass").enabled = false;
            // The same wait lets the style's restoring frame pass before the sprites are compared.
            Thread.sleep(100);
            run("tick");
        }
        assertArrayEquals(glass, sprite("block/glass"));
        assertArrayEquals(stained, sprite("block/red_stained_glass"));
        run("leave");
    }
}
