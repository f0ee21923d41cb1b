/*
 * Two checks on how the player's state reaches the visual modules. The first jumps from a water
 * block and then from a lava block, and expects landingfx to have zero rings, counted by
 * Live.count under the name RINGS. The second enables customfov with smoothing off. It expects the
 * projected field of view to be 80 while walking, and 90 once LEFT_CONTROL is also held.
 * explosionfx is turned off for that test and restored to its earlier state.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.host.Live;

/** What the player's state in the world changes: standing in water or lava, sprinting with LEFT_CONTROL. */
class FluidsAndSprintTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aJumpInWaterOrLavaLandsWithNoRing() {
        try {
            for (String fluid : new String[] {"water", "lava"}) {
                // Each fluid gets its own fresh world, so a ring left over from the water pass
                // cannot affect the lava pass.
                Host.input("leave");
                Host.input("join");
                VisualsByDaldebex.config().module("landingfx").enabled = true;
                Host.input("block 0 64 0 " + fluid);
                Host.input("tick 2");
                Host.input("press SPACE");
                Host.input("tick");
                Host.input("release SPACE");
                // The 14 ticks after release cover the rise, fall and landing, the same timing
                // LandingEffectsTest uses to see its one ring.
                Host.input("tick 14");
                assertEquals(0, Live.count(LandingFX.class, "RINGS"), "landed in " + fluid);
            }
        } finally {
            VisualsByDaldebex.config().module("landingfx").enabled = false;
            Host.input("leave");
        }
    }

    @Test
    void sprintingTurnsCustomFovToItsSprintValue() {
        // ExplosionFX's FOV hook, when on, sets the FOV first and so ends the hooks after it.
        var explosions = VisualsByDaldebex.config().module("explosionfx");
        boolean wasOn = explosions.enabled;
        explosions.enabled = false;
        var fov = VisualsByDaldebex.config().module("customfov");
        // Smoothing is off so the FOV goes straight to its target, and the value two ticks later
        // can be compared within 0.01.
        Object smooth = fov.values.put("smooth", false);
        fov.enabled = true;
        try {
            Host.input("leave");
            Host.input("join");
            Host.input("press W");
            Host.input("tick 2");
            // Walking alone gives 80; the sprint case below must then raise it to 90.
            assertEquals(80, fov(), 0.01);
            Host.input("press LEFT_CONTROL");
            Host.input("tick 2");
            assertEquals(90, fov(), 0.01);
        } finally {
            Host.input("release LEFT_CONTROL");
            Host.input("release W");
            fov.values.put("smooth", smooth);
            fov.enabled = false;
            explosions.enabled = wasOn;
            Host.input("leave");
        }
    }

    /** The field of view (degrees) the last frame was projected with. */
    private static double fov() {
        // The m11 entry of a perspective projection is 1/tan(fov/2), so 2·atan(1/m11) recovers the
        // vertical field of view; for example, m11 = 1 gives 90 degrees.
        return Math.toDegrees(2 * Math.atan(1 / class_310.method_1551().field_1769.projection.m11()));
    }
}
