/*
 * Checks that each ghost module records exactly one ghost for its trigger event and that the ghost
 * is then drawn. Each test turns the module on in a fresh world and causes the event through input
 * lines. It then reads GhostEffects.count, waits for the fade-in, and looks for the ghost's layer
 * before stopping the module.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.modules.motion.GhostEffects;
import net.minecraft.class_418;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Ghosts of players: a totem pop, the player's own death, and a player killed by the player's attacks. */
class GhostsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aTotemPopLeavesAGhost() throws InterruptedException {
        Frame.start("totemghost");
        // Holding the totem makes the 30 damage pop it instead of killing, and that pop is the
        // event totemghost counts.
        Frame.run("hold totem_of_undying", "damage 30");
        assertEquals(1, GhostEffects.count("totemghost"));
        fadeIn();
        assertTrue(Frame.drew("sample_spirit"), Frame.layers().toString());
        Frame.stop("totemghost");
    }

    @Test
    void dyingLeavesADeathGhost() throws InterruptedException {
        Frame.start("deathghost");
        Frame.run("damage 30");
        // Without a totem the same damage kills, and the client's field_1755 then holds a
        // class_418.
        assertInstanceOf(class_418.class, Frame.CLIENT.field_1755);
        assertEquals(1, GhostEffects.count("deathghost"));
        fadeIn();
        assertTrue(Frame.drew("sample_spirit"), Frame.layers().toString());
        Frame.stop("deathghost");
    }

    @Test
    void killingAPlayerPlaysTheKillAnimation() throws InterruptedException {
        Frame.start("killanimations");
        Frame.run("spawn player Alex", "tick");
        // Nineteen attacks leave Alex alive and the twentieth kills, so the count goes from 0 to 1
        // only on the last hit.
        for (int i = 0; i < 19; i++) Frame.run("attack");
        assertEquals(0, GhostEffects.count("killanimations"), "Alex is still alive");
        Frame.run("attack");
        assertEquals(1, GhostEffects.count("killanimations"));
        fadeIn();
        assertTrue(Frame.drew("visuals_kill_animation"), Frame.layers().toString());
        Frame.stop("killanimations");
    }

    /** Ghosts fade in on the real clock: a tenth of a second, then a frame. */
    private static void fadeIn() throws InterruptedException {
        // The sleep lets real time pass for the fade. The tick then draws the frame that the layer
        // check reads.
        Thread.sleep(100);
        Frame.run("tick");
    }
}
