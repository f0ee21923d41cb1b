/*
 * Checks that the Studio's Now playing page shows the WindowsMediaProvider status, and that this
 * host gets the not-Windows message. Music is enabled and a tick runs before the Studio opens. The
 * drawn texts are captured inside try, and finally closes the Studio and turns Music off before
 * the assertions run.
 */
package dev.daldebex.visuals.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;

import dev.daldebex.visuals.hud.WindowsMediaProvider;
import java.util.Set;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

class StudioScreenTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theMusicPageStatusLineIsTheMediaStatus() throws Exception {
        // With Music on, a tick lets the media provider find that this host is not Windows.
        VisualsByDaldebex.config().module("music").enabled = true;
        Host.input("leave");
        Host.input("tick");
        Set<String> drawn;
        try {
            // The Studio, then the Music page through the module search.
            Host.input("key RIGHT_SHIFT");
            Host.input("tick");
            Drawn.click("Search modules");
            Host.input("type Now");
            Drawn.click("Now playing");
            // Only the set of drawn strings is kept, for the assertion made after finally.
            drawn = Drawn.texts().keySet();
        } finally {
            Host.input("key ESCAPE");
            VisualsByDaldebex.config().module("music").enabled = false;
        }
        // The exact text ties this check to a host that is not Windows.
        assertEquals("Windows media is only available on Windows", WindowsMediaProvider.status());
        assertTrue(drawn.contains(WindowsMediaProvider.status()), drawn.toString());
    }
}
