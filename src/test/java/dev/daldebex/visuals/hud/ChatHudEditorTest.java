/*
 * Checks that dragging the FPS widget in the chat screen moves it by exactly the drag distance,
 * with no snapping. Its position, scale, row and enabled flag are saved and restored in finally.
 * Bounds are read for an 854 by 480 screen before and after the drag.
 */
package dev.daldebex.visuals.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Dragging a HUD widget in the chat screen moves it; the shift check asks GLFW, where no key is held. */
class ChatHudEditorTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void dragInChatMovesTheWidgetWithoutSnapping() {
        var fps = VisualsByDaldebex.config().widgets.get("FPS");
        boolean enabled = fps.enabled;
        double fromX = fps.x, fromY = fps.y, fromScale = fps.scale;
        int fromRow = fps.row;
        fps.enabled = true;
        try {
            Host.input("leave");
            Host.input("join");
            Host.input("tick");
            Host.input("key T");
            Host.input("tick");
            HudBounds b = HudManager.bounds("FPS", 854, 480);
            // The grab point is 3 pixels inside the top-left corner, so the press lands on the
            // widget.
            int x = (int) (b.x() + 3), y = (int) (b.y() + 3);
            Host.input("drag " + x + " " + y + " " + (x + 41) + " " + (y + 23));
            HudBounds moved = HudManager.bounds("FPS", 854, 480);
            // The moved box must sit exactly 41 and 23 further on, within 0.5, which a snap would
            // break.
            assertEquals(b.x() + 41, moved.x(), 0.5);
            assertEquals(b.y() + 23, moved.y(), 0.5);
        } finally {
            fps.enabled = enabled;
            fps.x = fromX;
            fps.y = fromY;
            fps.scale = fromScale;
            fps.row = fromRow;
            Host.input("leave");
        }
    }
}
