/*
 * Checks Shulker Preview by drawing the inventory with the pointer on a held shulker box, once
 * with no module and once with the preview, and comparing HUD draw entries. hovering performs one
 * full pass: it starts the module, sets Hover mode, opens the inventory, clicks the slot, captures
 * the HUD, closes the inventory, and then stops the module or leaves the world.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A container screen's tooltip step each frame: the shulker box under the pointer. */
class ShulkerPreviewFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** What the inventory screen draws with the pointer on the held shulker box's slot. */
    private static List<String> hovering(String module) {
        Frame.start(module);
        Object mode = Frame.set("shulkerpreview", "mode", "Hover");
        // E opens the inventory and the click lands on the held box's slot; the tick after the
        // click draws the frame captured below.
        Frame.run("hold shulker_box", "key E", "tick", "click 350 302", "tick");
        // The mode is restored before the HUD is read, because the frame has already been drawn.
        Frame.set("shulkerpreview", "mode", mode);
        List<String> drawn = Frame.hud();
        Frame.run("key ESCAPE");
        // With no module there is nothing to stop, so "leave" runs instead.
        if (module != null) Frame.stop(module);
        else Frame.run("leave");
        return drawn;
    }

    @Test
    void shulkerPreviewShowsTheBoxContentsOverTheSlot() {
        List<String> vanilla = hovering(null), preview = hovering("shulkerpreview");
        // Only entries starting with "element" are counted, and the vanilla count is subtracted so
        // the inventory's own shapes cancel out.
        long shapes = preview.stream().filter(d -> d.startsWith("element")).count() - vanilla.stream().filter(d -> d.startsWith("element")).count();
        // At least 30 = 3 for the panel + 27 for one shape per slot.
        assertTrue(shapes >= 3 + 27, "the panel and its 27 slots: " + preview);
    }
}
