/*
 * Enables freelook and turns the view to 90. It then holds LEFT_ALT and turns the view to 180.
 * While Freelook.active() is true, the value method_36454 returns for field_1724 must stay at 90.
 * active() must be false again once the key is released and a tick has passed. off() runs after
 * each test and releases the key before disabling the module, so no held key or active state
 * carries into later tests.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The mouse turns the player, unless the freelook key is held: then it turns only the camera. */
class FreelookTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        Host.input("release LEFT_ALT");
        Host.input("tick");
        VisualsByDaldebex.config().module("freelook").enabled = false;
        Host.input("leave");
    }

    @Test
    void holdingTheFreelookKeyKeepsThePlayersAim() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("freelook").enabled = true;
        Host.input("tick");
        Host.input("look 90 0");
        // Without freelook held, the look command sets this value directly, to within 0.001.
        assertEquals(90.0F, class_310.method_1551().field_1724.method_36454(), 1e-3);
        Host.input("press LEFT_ALT");
        // The key press takes effect on a tick, so active() is read only after one.
        Host.input("tick");
        assertTrue(Freelook.active());
        Host.input("look 180 0");
        assertEquals(90.0F, class_310.method_1551().field_1724.method_36454(), 1e-3);
        Host.input("release LEFT_ALT");
        Host.input("tick");
        assertFalse(Freelook.active());
    }
}
