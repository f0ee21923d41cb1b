/*
 * For each of three labels, the test opens class_442, presses that button and sends Escape, and
 * then expects DaldebexTitleScreen. It does the same from the pause menu's Settings, expecting
 * DaldebexPauseScreen back. press finds a button among the open screen's children by its label and
 * clicks its centre.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_442;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.host.Live;

/** The game's screens the mod's menus open (options, realms, world list) lead back to the mod's menu on Escape. */
class MenuBackTest {
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Clicks the middle of the open screen's button with that label. */
    private void press(String label) {
        // Only class_339 children whose label string matches are kept; orElseThrow fails the test
        // when the open screen has no such button.
        class_339 button = (class_339) client.field_1755.method_25396().stream()
                .filter(child -> child instanceof class_339 b && b.method_25369().getString().equals(label)).findFirst().orElseThrow();
        Host.input("click " + (button.method_46426() + button.method_25368() / 2) + " " + (button.method_46427() + button.method_25364() / 2));
    }

    @Test
    void escapeFromTheGamesScreensComesBackToTheTitleAndPauseScreens() {
        Live.run("leave");
        for (String label : new String[] {"Options", "Realms", "Singleplayer"}) {
            // A new class_442 and a tick before each label, so every press starts from the same
            // screen; the label is the assertion's message.
            client.method_1507(new class_442());
            Live.run("tick");
            press(label);
            Live.run("key ESCAPE", "tick");
            assertInstanceOf(DaldebexTitleScreen.class, client.field_1755, label);
        }
        // Joining and pressing Escape opens the pause menu, whose Settings button is pressed next.
        Live.run("join", "key ESCAPE", "tick");
        press("Settings");
        Live.run("key ESCAPE", "tick");
        assertInstanceOf(DaldebexPauseScreen.class, client.field_1755);
        Live.run("leave");
        // Leaves the world and clears the screen for later tests.
        client.method_1507(null);
    }
}
