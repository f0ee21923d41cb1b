/*
 * Checks that the Pets module draws the picked mob, by asking Frame whether a texture path was
 * drawn after some ticks. Each test sets the variant first and keeps the old value. It then starts
 * the module and restores the variant after stopping. The last two tests do this in finally, so a
 * failed assertion still restores it.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A mob pet picked in the Pets module walks beside the player, drawn through its renderer. */
class MobPetFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theFoxPetIsDrawnBesideThePlayer() {
        Object variant = Frame.set("pets", "variant", "Fox");
        Frame.start(null);
        Frame.run("tick 3");
        // With no module started, the fox texture must be absent, so the later hit comes from the
        // pet and not from the world.
        assertFalse(Frame.drew("fox.png"));
        Frame.start("pets");
        Frame.run("tick 3");
        // The drawn layers go into the failure message, to show what was drawn instead.
        assertTrue(Frame.drew("entity/fox.png"), Frame.layers().toString());
        Frame.stop("pets");
        Frame.set("pets", "variant", variant);
    }

    @Test
    void theKittenPetTakesItsVariantFromTheWorldsRegistries() {
        Object variant = Frame.set("pets", "variant", "Kitten");
        try {
            Frame.start("pets");
            Frame.run("tick 3");
            // Only the entity/cat prefix is matched, since the exact texture depends on the
            // variant taken from the world's registries.
            assertTrue(Frame.drew("entity/cat"), Frame.layers().toString());
        } finally {
            Frame.stop("pets");
            Frame.set("pets", "variant", variant);
        }
    }

    @Test
    void theMiniDragonPetFliesBesideAWalkingPlayer() {
        Object variant = Frame.set("pets", "variant", "Mini Dragon");
        try {
            Frame.start("pets");
            // W is held for 20 ticks so the player walks while the dragon is drawn, then released
            // so later steps start with the player standing still.
            Frame.run("press W", "tick 20", "release W");
            assertTrue(Frame.drew("entity/ender_dragon.png"), Frame.layers().toString());
        } finally {
            Frame.stop("pets");
            Frame.set("pets", "variant", variant);
        }
    }
}
