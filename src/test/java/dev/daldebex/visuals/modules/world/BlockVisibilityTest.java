/*
 * Places powder snow and ancient debris, snapshots their atlas sprites with sprite() and switches
 * both recolouring modules on. It checks that the pixels moved toward the configured colours, then
 * switches the modules off and checks that each sprite matches its snapshot exactly.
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

/** Visible Powder Snow and Clear Ancient Debris recolour the game's sprites on the block atlas, and put them back when turned off. */
class BlockVisibilityTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void powderSnowAndAncientDebrisAreRecolouredAndRestored() {
        run("leave", "join", "block 2 64 2 powder_snow", "fill 3 64 2 4 65 2 ancient_debris", "tick");
        // The host's output confirms the debris fill reached the world before any sprite is read.
        assertTrue(Host.OUTPUT.contains("block ancient_debris at 3 64 2 4 65 2"));
        // These snapshots are taken before either module is on, and the restore is compared
        // against them.
        int[] snow = sprite("block/powder_snow"), debris = sprite("block/ancient_debris_side");
        VisualsByDaldebex.config().module("visiblepowdersnow").enabled = true;
        VisualsByDaldebex.config().module("clearancientdebris").enabled = true;
        try {
            // One tick lets both modules repaint the atlas.
            run("tick");
            // The colour settings' blue (#65CFFF) and green (#00FFBB), shaded by each sprite's light, over the white snow and brown debris.
            int blue = sprite("block/powder_snow")[1], green = sprite("block/ancient_debris_side")[16];
            // Shading means exact colours can't be matched, so only the ranges of the channels are
            // checked.
            assertTrue((blue >> 16 & 0xFF) <= 0x65 && (blue & 0xFF) > 0xA0, Integer.toHexString(blue));
            assertEquals(0, green >> 16 & 0xFF, Integer.toHexString(green));
        } finally {
            VisualsByDaldebex.config().module("visiblepowdersnow").enabled = false;
            VisualsByDaldebex.config().module("clearancientdebris").enabled = false;
            // A tick after turning the modules off lets them put the sprites back before the
            // comparison.
            run("tick");
        }
        assertArrayEquals(snow, sprite("block/powder_snow"));
        assertArrayEquals(debris, sprite("block/ancient_debris_side"));
        run("leave");
    }
}
