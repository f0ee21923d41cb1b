/*
 * Reads the held sword's pose at rest and just after an attack under the Swing Customizer's Stab
 * and Spin presets, then compares depth and turn. The helper swaps the preset, and its finally
 * block restores the preset and stops the module even if reading the pose throws.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Swing Customizer's imported styles, picked from its Preset list: Stab thrusts the sword forward, Spin turns it over. */
class ImportedSwingFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The held sword's pose (at the item's origin, the centre of its model) at rest, or a tenth of a second into a swing (the customizer runs on real time). */
    private static Matrix4f sword(String preset, boolean attack) throws InterruptedException {
        Frame.start("swing");
        Object old = Frame.set("swing", "preset", preset);
        try {
            Frame.run("hold diamond_sword", "tick 10");
            if (attack) {
                Frame.run("attack", "tick");
                // The customizer runs on real time, so the sleep moves the swing along before the
                // next frame is drawn.
                Thread.sleep(120);
            }
            Frame.run("tick");
            // Shifting to the model's centre makes m32 the depth of the item's origin rather than
            // of its corner.
            return Frame.pose("diamond_sword").translate(0.5F, 0.5F, 0.5F);
        } finally {
            Frame.set("swing", "preset", old);
            Frame.stop("swing");
        }
    }

    @Test
    void stabThrustsTheSwordForwardAndSpinTurnsIt() throws InterruptedException {
        Matrix4f rest = sword("Stab", false), stab = sword("Stab", true), spin = sword("Spin", true);
        // An m00 still at 1 shows that the stab leaves the sword's x axis as it was at rest.
        assertEquals(1.0F, stab.m00(), 1e-4, "a stab does not turn the sword");
        // Forward from the camera is toward negative z, so a stab must lower m32 by more than 0.1.
        assertTrue(stab.m32() < rest.m32() - 0.1F, stab.m32() + " not ahead of " + rest.m32());
        assertTrue(spin.m00() < 0.99F, "no turn: " + spin);
        // Spin turns the sword in place, so its depth must match the resting depth.
        assertEquals(rest.m32(), spin.m32(), 1e-4);
    }
}
