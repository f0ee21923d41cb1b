/*
 * One walk helper checks both footsteps and playertrails. It uses a fresh world with the module
 * on, expects nothing after 5 ticks standing still, and expects a positive count after 20 ticks
 * with W held. off() releases W and disables both modules after each test, because walk leaves W
 * pressed.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.function.IntSupplier;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The player walks forward on the flat world with W held: the effects that follow its steps. */
class WalkingEffectsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        Host.input("release W");
        for (String id : new String[] {"footsteps", "playertrails"}) VisualsByDaldebex.config().module(id).enabled = false;
    }

    /** Nothing while standing still; something once the player has walked a second. */
    private static void walk(String module, IntSupplier count) {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module(module).enabled = true;
        // Five ticks at rest let the module run with no movement, so the zero check that follows
        // means something.
        Host.input("tick 5");
        assertEquals(0, count.getAsInt());
        Host.input("press W");
        // 20 ticks with W held, about a second of walking, must produce at least one entry.
        Host.input("tick 20");
        assertTrue(count.getAsInt() > 0);
    }

    @Test
    void walkingLeavesFootprints() {
        walk("footsteps", Footsteps::count);
    }

    @Test
    void walkingLeavesATrail() {
        walk("playertrails", PlayerTrails::count);
    }
}
