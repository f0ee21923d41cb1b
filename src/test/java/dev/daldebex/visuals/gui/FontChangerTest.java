/*
 * Checks Font Changer by reading the font recorded for a drawn text, once in the Studio and once
 * in the game's HUD. Each test changes the module's values and enabled flag directly. It restores
 * them in finally, along with the screen or key it left open. hud reads the font the HUD recorded
 * for a text, and font reads the one Drawn recorded.
 */
package dev.daldebex.visuals.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_11719;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** Font Changer: the font picked in the Studio replaces the interface font of the mod's own text and the game's default font. */
class FontChangerTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void pickingRajdhaniDrawsTheStudioInIt() {
        class_310 client = class_310.method_1551();
        var module = VisualsByDaldebex.config().module("fontchanger");
        // The values are copied, so the changes made by the dropdown can be undone by clearing and
        // refilling the map.
        var before = new java.util.LinkedHashMap<>(module.values);
        Host.input("leave");
        try {
            for (String line : new String[] {"key RIGHT_SHIFT", "tick"}) Host.input(line);
            // Before any pick, the Studio draws in the mod's ui font.
            assertEquals("visualbyaxolbtc:ui", font("Visuals"));
            Drawn.click("Search modules");
            Host.input("type Font");
            Drawn.click("Font Changer");
            // The current font's dropdown is clicked by its label, then the Rajdhani entry.
            Drawn.click("Classic  ▾");
            Drawn.click("Rajdhani");
            // The module is enabled only after the pick; the next font read then gives Rajdhani.
            module.enabled = true;
            assertEquals("visualbyaxolbtc:choices/rajdhani", font("Visuals"));
        } finally {
            module.enabled = false;
            module.values.clear();
            module.values.putAll(before);
            client.method_1507(null);
        }
    }

    @Test
    void theGamesOwnTextTakesThePickedFont() {
        var module = VisualsByDaldebex.config().module("fontchanger");
        // put returns the prior font, so finally can put it back.
        Object font = module.values.put("font", "Rajdhani");
        try {
            // TAB stays held through both ticks and is released in finally.
            for (String line : new String[] {"leave", "join", "header Welcome", "press TAB", "tick"}) Host.input(line);
            // With the module off, the HUD keeps minecraft:default even though the font value is
            // already Rajdhani.
            assertEquals("minecraft:default", hud("Welcome"));
            module.enabled = true;
            Host.input("tick");
            assertEquals("visualbyaxolbtc:choices/rajdhani", hud("Welcome"));
        } finally {
            module.enabled = false;
            module.values.put("font", font);
            for (String line : new String[] {"release TAB", "leave"}) Host.input(line);
        }
    }

    /** The font the game's HUD drew the text in this frame. */
    private static String hud(String text) {
        // The recorded font is cast to class_11719.class_11721, and comp_4590 gives the id
        // compared as a string.
        return ((class_11719.class_11721) class_310.method_1551().field_1773.gui.fonts.get(text)).comp_4590().toString();
    }

    private static String font(String text) {
        return ((class_11719.class_11721) Drawn.font(text)).comp_4590().toString();
    }
}
