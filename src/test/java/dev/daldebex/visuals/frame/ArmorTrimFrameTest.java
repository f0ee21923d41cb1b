/*
 * Draws a player in third person wearing a netherite chestplate with the coast trim. First the
 * game draws the trim with ArmorFX off, then ArmorFX's trim pass draws it. The module's enabled
 * flag is saved first and written back at the end.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A trimmed chestplate on the player seen from behind: the trim drawn by the game, or by ArmorFX's trim pass. */
class ArmorTrimFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void armorFxDrawsTheTrimThroughItsTrimPass() {
        // From ArmorFX off, whatever an earlier test left; put back as found.
        boolean was = dev.daldebex.visuals.VisualsByDaldebex.config().module("armorfx").enabled;
        dev.daldebex.visuals.VisualsByDaldebex.config().module("armorfx").enabled = false;
        Frame.start(null);
        // "coast" is the trim pattern, and F5 turns the camera so the back of the chestplate is in
        // view.
        Frame.run("wear netherite_chestplate coast", "key F5", "tick");
        assertTrue(Frame.drew("trims/entity/humanoid/coast"), Frame.layers().toString());
        // With ArmorFX off, no armorfx_2 layer may appear, so the game alone drew the trim.
        assertFalse(Frame.drew("armorfx_2"));
        Frame.stop("armorfx");
        Frame.start("armorfx");
        Frame.run("wear netherite_chestplate coast", "key F5", "tick");
        // The trim texture must now appear in a layer that also names armorfx_2, which is
        // ArmorFX's own pass.
        assertTrue(Frame.layers().stream().anyMatch(l -> l.contains("armorfx_2") && l.contains("trims/entity/humanoid/coast")), Frame.layers().toString());
        Frame.stop("armorfx");
        dev.daldebex.visuals.VisualsByDaldebex.config().module("armorfx").enabled = was;
    }
}
