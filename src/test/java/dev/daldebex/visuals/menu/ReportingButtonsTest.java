/*
 * Turns the custom pause screen off, then joins and presses Escape so that class_433 opens. It
 * reads the translation keys of the buttons whose field_22764 is set, and expects only the return
 * keys. In finally the pause setting is set back to true and the world is left.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_433;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The game's pause menu, with the custom pause screen turned off, loses its reporting buttons. */
class ReportingButtonsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void pauseMenuHidesTheReportingButtonsByTheirKeys() {
        var menu = VisualsByDaldebex.config().module("menu");
        menu.values.put("pause", false);
        try {
            Host.input("leave");
            Host.input("join");
            Host.input("key ESCAPE");
            var screen = assertInstanceOf(class_433.class, class_310.method_1551().field_1755);
            // Every child is cast to class_339 and every message's content to class_2588, so a
            // child of any other type fails the test; only buttons with field_22764 set are kept.
            List<String> shown = screen.method_25396().stream().map(child -> (class_339) child).filter(button -> button.field_22764)
                    .map(button -> ((class_2588) button.method_25369().method_10851()).method_11022()).toList();
            // Exactly these two keys, in this order.
            assertEquals(List.of("menu.returnToGame", "menu.returnToMenu"), shown);
        } finally {
            menu.values.put("pause", true);
            Host.input("leave");
        }
    }
}
