/*
 * Checks that an attack is held back while the Studio panel stands in the world, and that the same
 * attack is passed on once Right Shift closes the panel. Each result is read from the last line of
 * Host.OUTPUT.
 */
package dev.daldebex.visuals.gui.world;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Studio panel standing in the world takes the attacks aimed at it (its wheel and buttons: JoinedHooksTest). */
class WorldStudioAttackTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void anAttackAimedAtThePanelIsHeldBack() {
        Host.input("leave");
        Host.input("join");
        Host.input("spawn zombie");
        // Right Shift and a tick open the panel; the second press below closes it.
        Host.input("key RIGHT_SHIFT");
        Host.input("tick");
        try {
            Host.input("attack");
            assertEquals("attack held back", Host.OUTPUT.get(Host.OUTPUT.size() - 1));
            Host.input("key RIGHT_SHIFT");
            Host.input("tick");
            Host.input("attack");
            assertEquals("attack class_1642: passed on", Host.OUTPUT.get(Host.OUTPUT.size() - 1));
        } finally {
            // close runs in finally, so a failed check still leaves no panel behind for later
            // tests.
            WorldStudio.close();
            Host.input("leave");
        }
    }
}
