/*
 * Checks two motion modules frame by frame. PlayerAfterimages should leave echoes of the walking
 * player, seen in third person. SwingAfterimages should leave a trail of the sword after an
 * attack. Each test compares a frame without the module against one with it, then stops the
 * module.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.modules.motion.PlayerAfterimages;
import dev.daldebex.visuals.modules.motion.SwingAfterimages;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Afterimages: the player's walk leaves posed echoes, the attack swing a trail of the sword. */
class AfterimagesFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void walkingLeavesEchoesOfThePlayerSeenFromBehind() {
        // A run with no module gives the baseline: the same walk must leave no echoes and draw no
        // spirit layer.
        Frame.start(null);
        // F5 moves to third person, then W is held for five ticks so the player actually moves.
        Frame.run("key F5", "press W", "tick 5", "release W");
        assertEquals(0, PlayerAfterimages.count());
        assertFalse(Frame.drew("sample_spirit"));
        Frame.start("playerafterimage");
        Frame.run("key F5", "press W", "tick 5", "release W");
        assertTrue(PlayerAfterimages.count() > 0);
        assertTrue(Frame.drew("sample_spirit"), Frame.layers().toString());
        Frame.stop("playerafterimage");
    }

    @Test
    void theAttackSwingLeavesATrailOfTheSword() throws InterruptedException {
        Frame.start("afterimage");
        Frame.run("hold diamond_sword", "tick");
        // Holding the sword alone draws no trail; only the attack starts one.
        assertFalse(Frame.drew("swing_silk"));
        Frame.run("attack");
        // The trail samples the swing on the real clock: ticks at the client's pace.
        for (int i = 0; i < 4; i++) {
            Thread.sleep(50);
            Frame.run("tick");
        }
        assertTrue(SwingAfterimages.historySize() > 0);
        // The trail has to be a layer that names both the silk texture and the block atlas.
        assertTrue(Frame.drew("swing_silk") && Frame.layers().stream().anyMatch(l -> l.contains("swing_silk") && l.contains("atlas/blocks")), Frame.layers().toString());
        Frame.stop("afterimage");
    }
}
