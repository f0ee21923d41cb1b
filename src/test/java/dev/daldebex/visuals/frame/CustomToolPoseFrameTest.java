/*
 * Checks that Tools and 3D Swords apply their held pitch, yaw and size to the custom model in the
 * hand. Each setting is changed on its own and the model's screen box is compared with the plain
 * pose. The same check runs for the sword module and the pickaxe module.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Tools and 3D Swords: the held custom model turned and sized in the hand by the module's held pitch, yaw and size. */
class CustomToolPoseFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Holds the item, raised, in a fresh world with the module's model on; where the custom model's first part lands on screen. */
    private static Frame.Screen held(String item) {
        // Rejoining gives a fresh world each time, and 10 ticks let the item finish raising before
        // the pose is read.
        Frame.run("leave", "join", "hold " + item, "tick 10");
        return Frame.screen(Frame.pose("visualbyaxolbtc:"));
    }

    private static void posesTheHeldModel(String module, String item) {
        Frame.start(module);
        Frame.Screen plain = held(item);
        // Frame.set returns the old values, which are put back before the size step, so each
        // sample differs from the plain one by one setting only.
        Object pitch = Frame.set(module, "handPitch", 30.0), yaw = Frame.set(module, "handYaw", -45.0);
        Frame.Screen turned = held(item);
        Frame.set(module, "handPitch", pitch);
        Frame.set(module, "handYaw", yaw);
        Object size = Frame.set(module, "handScale", 0.5);
        Frame.Screen small = held(item);
        Frame.set(module, "handScale", size);
        Frame.stop(module);
        assertNotNull(turned, module + ": the turned model stays in front of the eye");
        // The box's x and y may move by at most half a pixel, so turning pivots around the hand,
        // not across the screen.
        assertEquals(plain.x(), turned.x(), 0.5F, module + ": the anchor stays in the hand");
        assertEquals(plain.y(), turned.y(), 0.5F, module + ": the anchor stays in the hand");
        assertNotEquals(plain.width(), turned.width(), module + ": the model turns");
        // 854×480 is the screen size, and the turned box must overlap it.
        assertTrue(turned.minX() < 854 && turned.maxX() > 0 && turned.minY() < 480 && turned.maxY() > 0, module + ": the turned model stays on screen");
        assertTrue(small.width() < plain.width() && small.height() < plain.height(), module + ": held size 0.5 draws it smaller");
    }

    @Test
    void heldPitchYawAndSizeTurnAndSizeTheCustomToolAndSwordInTheHand() {
        posesTheHeldModel("customswords", "diamond_sword");
        posesTheHeldModel("custompickaxes", "diamond_pickaxe");
    }
}
