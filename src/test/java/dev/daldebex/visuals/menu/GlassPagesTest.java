/*
 * Switches the custom pause screen off so that Escape opens class_433, the game's own pause
 * screen, then inspects the draw records of the last frame. It checks them with glassPages as the
 * config holds it, then with glassPages off. Both config values are put back before the pause menu
 * is closed and the world left.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import java.util.Map;
import net.minecraft.class_310;
import net.minecraft.class_433;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.host.Live;

/** The menu theme on the game's own screens: with it on, the game's pause menu draws glass instead of its background and button sprites. */
class GlassPagesTest {
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /**
     * Each entry is one draw of the last frame, text as "text " plus its string and sprites by
     * their names.
     */
    private List<String> drawn() {
        return client.field_1773.gui.drawn;
    }

    @Test
    void theGamesPauseMenuIsGlassWithTheThemeOnAndTheGamesOwnWithItOff() {
        Map<String, Object> menu = VisualsByDaldebex.config().module("menu").values;
        // put returns the earlier value, which the end of the test puts back.
        Object pause = menu.put("pause", false);
        Live.run("leave", "join", "key ESCAPE", "tick");
        assertInstanceOf(class_433.class, client.field_1755);
        assertTrue(drawn().contains("text menu.returnToGame"), drawn().toString());
        // These checks rest on glassPages being on as the config holds it on entry: the pause
        // menu's text is drawn, but neither the button sprite nor the menu background.
        assertFalse(drawn().contains("minecraft:widget/button") || drawn().contains("minecraft:textures/gui/menu_background.png"), drawn().toString());
        Object theme = menu.put("glassPages", false);
        // One more tick draws a new frame with glassPages off, bringing both sprites back.
        Live.run("tick");
        assertTrue(drawn().contains("minecraft:widget/button") && drawn().contains("minecraft:textures/gui/menu_background.png"), drawn().toString());
        menu.put("glassPages", theme);
        menu.put("pause", pause);
        // Escape closes the pause menu before the world is left.
        Live.run("key ESCAPE", "leave");
    }
}
