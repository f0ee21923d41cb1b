/*
 * Draws a frame with a netherite chestplate worn and ArmorFX on, once with its first-person arms
 * on and once off. It checks whether the armoured arm layer appears. The helper puts the setting
 * back and stops the module even when an assertion fails.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** ArmorFX dresses the bare first-person arm in the worn chestplate, unless its first-person arms are turned off. */
class ArmorFxArmFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /**
     * Returns whether armorfx_0 was drawn; the old firstPerson value is restored in finally, so
     * the next call starts from it.
     */
    private static boolean armouredArm(boolean firstPerson) {
        Frame.start("armorfx");
        Object old = Frame.set("armorfx", "firstPerson", firstPerson);
        try {
            Frame.run("wear netherite_chestplate", "tick");
            // The bare arm skin must appear either way, so the result depends only on the armour
            // overlay.
            assertTrue(Frame.drew("player/slim/alex.png"), "no bare arm: " + Frame.layers());
            return Frame.drew("armorfx_0");
        } finally {
            Frame.set("armorfx", "firstPerson", old);
            Frame.stop("armorfx");
        }
    }

    @Test
    void theWornChestplateIsDrawnOverTheFirstPersonArm() {
        assertTrue(armouredArm(true), Frame.layers().toString());
        assertFalse(armouredArm(false));
    }
}
