package dev.daldebex.visuals.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_11719;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** Font Changer: the font picked in the Studio replaces the interface font of the mod's own text. */
class FontChangerTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void pickingRajdhaniDrawsTheStudioInIt() {
        class_310 client = class_310.method_1551();
        var module = VisualsByDaldebex.config().module("fontchanger");
        var before = new java.util.LinkedHashMap<>(module.values);
        Host.input("leave");
        try {
            for (String line : new String[] {"key RIGHT_SHIFT", "tick"}) Host.input(line);
            assertEquals("visualbyaxolbtc:ui", font("Visuals"));
            Drawn.click("Search modules");
            Host.input("type Font");
            Drawn.click("Font Changer");
            Drawn.click("Classic  ▾");
            Drawn.click("Rajdhani");
            module.enabled = true;
            assertEquals("visualbyaxolbtc:choices/rajdhani", font("Visuals"));
        } finally {
            module.enabled = false;
            module.values.clear();
            module.values.putAll(before);
            client.method_1507(null);
        }
    }

    private static String font(String text) {
        return ((class_11719.class_11721) Drawn.font(text)).comp_4590().toString();
    }
}
