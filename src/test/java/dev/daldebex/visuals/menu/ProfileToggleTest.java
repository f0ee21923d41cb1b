/*
 * Opens class_442 with the menu module on and the game's font drawn as text, then clicks the
 * player's name twice. It checks that the profile card's heading appears after the first click and
 * goes after the second, and restores the property and the screen in finally.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import net.minecraft.class_442;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** The title screen's profile rail is a child that takes clicks without being drawn: a click on the name opens the profile card, another closes it. */
class ProfileToggleTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void clickingTheNameRailTogglesTheProfileCard() {
        class_310 client = class_310.method_1551();
        Host.input("leave");
        VisualsByDaldebex.config().module("menu").enabled = true;
        // The menu's text in the game's own font, drawn as text (the mod's switch for its smooth font).
        System.setProperty("visuals.menuNativeFont", "true");
        try {
            client.method_1507(new class_442());
            // The string Drawn.click looks for is the one from method_1548().method_1676().
            String name = client.method_1548().method_1676();
            // The card must be closed before the first click.
            assertFalse(Drawn.texts().containsKey("Minecraft profile"));
            Drawn.click(name);
            assertTrue(Drawn.texts().containsKey("Minecraft profile"), Drawn.texts().keySet().toString());
            Drawn.click(name);
            // The second click on the same name closes the card again.
            assertFalse(Drawn.texts().containsKey("Minecraft profile"));
        } finally {
            System.clearProperty("visuals.menuNativeFont");
            client.method_1507(null);
        }
    }
}
