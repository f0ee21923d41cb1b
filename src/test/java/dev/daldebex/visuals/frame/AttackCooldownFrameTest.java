/*
 * Checks the attack indicator set to hide when charged. Its HUD shapes appear only while the
 * attack strength recharges after an attack, and they disappear once it is charged. The hideReady
 * setting is restored and the module stopped in finally.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The attack strength charges back after an attack: the indicator set to hide when charged shows only while it charges. */
class AttackCooldownFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /**
     * Counts this frame's HUD draw entries that start with "element", which are the indicator's
     * shapes.
     */
    private static long shapes() {
        return Frame.hud().stream().filter(d -> d.startsWith("element")).count();
    }

    @Test
    void theIndicatorHiddenWhenChargedShowsWhileTheAttackCharges() {
        Frame.start("attackindicator");
        Object old = Frame.set("attackindicator", "hideReady", true);
        try {
            Frame.run("tick");
            // Fully charged with hideReady on, so this count is the baseline with the indicator
            // hidden.
            long charged = shapes();
            Frame.run("attack", "tick");
            assertTrue(shapes() > charged, shapes() + " shapes charging, " + charged + " charged");
            // An empty hand charges in 5 ticks.
            Frame.run("tick 4");
            // The attack tick plus these 4 make the 5 ticks, so the count is back to the charged
            // baseline.
            assertEquals(charged, shapes());
        } finally {
            Frame.set("attackindicator", "hideReady", old);
            Frame.stop("attackindicator");
        }
    }
}
