/*
 * Three tests share one jump() helper. Each test rejoins a fresh world, enables one of landingfx,
 * shockwave or jumpcircles, and checks that its count is zero at rest. It then jumps and checks
 * the count again. off() disables all three modules after every test, so an effect left on cannot
 * add to another test's count.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.host.Live;

/** A jump on the flat world: the player leaves the ground with SPACE, falls back and lands. */
class LandingEffectsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        for (String id : new String[] {"landingfx", "shockwave", "jumpcircles"}) VisualsByDaldebex.config().module(id).enabled = false;
    }

    /** Jumps, and ticks until well after the landing. */
    private static void jump() {
        // SPACE is held for exactly one tick; the 14 ticks after release give time to rise, fall
        // back and land.
        Host.input("press SPACE");
        Host.input("tick");
        Host.input("release SPACE");
        Host.input("tick 14");
    }

    @Test
    void aLandingDrawsTheLandingRing() throws Exception {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("landingfx").enabled = true;
        // Two ticks with the module on and no jump, so the zero check shows that standing still
        // makes nothing.
        Host.input("tick 2");
        assertEquals(0, Live.count(LandingFX.class, "RINGS"));
        jump();
        // Exactly one ring for a single landing; a second ring would mean the landing was counted
        // twice.
        assertEquals(1, Live.count(LandingFX.class, "RINGS"));
    }

    @Test
    void aLandingStartsAShockwave() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("shockwave").enabled = true;
        Host.input("tick 2");
        assertEquals(0, Shockwave.count());
        jump();
        // Exactly one shockwave, the same rule as the landing ring above.
        assertEquals(1, Shockwave.count());
    }

    @Test
    void aJumpLeavesACircleWhereItLands() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("jumpcircles").enabled = true;
        Host.input("tick 2");
        assertEquals(0, JumpCircles.count());
        jump();
        // Circles only need a count above zero, unlike the exact one ring and one shockwave above.
        assertTrue(JumpCircles.count() > 0);
    }
}
