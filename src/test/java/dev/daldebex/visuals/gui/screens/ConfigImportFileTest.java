/*
 * Checks that Import file in the Studio's Configs tab returns when no dialog tool exists, and that
 * the Studio stays open afterwards. The click runs under a 20-second preemptive timeout, so a
 * blocking call fails the test instead of holding up the run. The test then goes back to the
 * Visuals tab and closes the Studio with Escape.
 */
package dev.daldebex.visuals.gui.screens;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The config library's "Import file" asks tinyfd for a file; on a machine with no dialog tool it answers none at once. */
class ConfigImportFileTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void importFileWithNoDialogToolReturnsAndTheStudioGoesOn() {
        Host.input("leave");
        // Right Shift opens the Studio; then the Configs tab and its "Import file" button.
        for (String line : new String[] {"key RIGHT_SHIFT", "tick", "click 450 70", "tick"}) Host.input(line);
        assertTimeoutPreemptively(Duration.ofSeconds(20), () -> Host.input("click 240 404"));
        Host.input("tick");
        // One tick after the click, the open screen must still be the StudioScreen.
        assertInstanceOf(StudioScreen.class, class_310.method_1551().field_1755);
        // Back on the Visuals tab, which the next Studio opens on.
        Host.input("click 60 70");
        Host.input("key ESCAPE");
        // Escape must leave no screen open.
        assertNull(class_310.method_1551().field_1755);
    }
}
