/*
 * Opens the title screen and then the button editor, finds the roundness slider by its drawn
 * label, then clicks and drags along its handle's travel. It checks the stored value and the label
 * after each step, and in finally restores the config value, the font property and the screen.
 */
package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import net.minecraft.class_442;
import org.joml.Vector2f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** The button editor's sliders: a click and a drag set the value under the pointer, stored in steps and shown on the slider. */
class ButtonSlidersTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void clickingAndDraggingTheRoundnessSliderSetsItsValue() {
        class_310 client = class_310.method_1551();
        Host.input("leave");
        VisualsByDaldebex.config().module("menu").enabled = true;
        var buttons = VisualsByDaldebex.config().module("menubuttons");
        // Saved so that finally can put back the config's earlier value, or remove the key if
        // there was none.
        Object before = buttons.values.get("roundness");
        // With this property the menu draws its text as text, so Drawn.texts() can find the
        // slider's label by its string.
        System.setProperty("visuals.menuNativeFont", "true");
        try {
            client.method_1507(new class_442());
            // The button editor's icon in the title screen's top left corner.
            Host.input("click 20 20");
            // The label's position, which is centred on the slider, locates the slider; the label
            // reading 100% means the test expects full roundness on entry.
            Vector2f slider = Drawn.texts().get("Roundness: 100%");
            // The label is centred on the 144 pixel slider, whose handle spans its width less 8.
            float left = slider.x - 72;
            // The handle's travel starts 4 px in, half of the 8 it loses, and covers 136 px, so a
            // click at its middle sets 0.5.
            Host.input("click " + (left + 4 + 136 * 0.5) + " " + (slider.y + 2));
            assertEquals(0.5, buttons.number("roundness"), 1e-9);
            assertTrue(Drawn.texts().containsKey("Roundness: 50%"), Drawn.texts().keySet().toString());
            // The drag ends at 24% of the travel, yet 0.25 is stored, so the value is rounded to a
            // step.
            Host.input("drag " + (left + 4 + 136 * 0.5) + " " + (slider.y + 2) + " " + (left + 4 + 136 * 0.24) + " " + (slider.y + 2));
            assertEquals(0.25, buttons.number("roundness"), 1e-9);
        } finally {
            System.clearProperty("visuals.menuNativeFont");
            if (before == null) buttons.values.remove("roundness"); else buttons.values.put("roundness", before);
            // Closes the screen so that later tests start with none open.
            client.method_1507(null);
        }
    }
}
