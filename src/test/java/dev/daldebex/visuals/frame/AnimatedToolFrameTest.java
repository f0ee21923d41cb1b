/*
 * Checks that the custom pickaxe model steps through its animation frames as ticks pass, and that
 * it stays on frame 0 with animation off. The frame number is read from the texture path of the
 * drawn layer.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A custom tool's animated model runs through its frames as world time passes: 32 frames every two seconds at speed 1. */
class AnimatedToolFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The frame of the held pickaxe's model drawn this frame. */
    private static int frame() {
        // Takes the first layer that names a namespaced pickaxe texture and pulls out the number
        // after "pickaxes/<name>/"; for example ".../pickaxes/a_b/12.png" gives 12.
        String layer = Frame.layers().stream().filter(l -> l.contains("visualbyaxolbtc:") && l.contains("pickaxes/")).findFirst().orElseThrow();
        return Integer.parseInt(layer.replaceAll(".*pickaxes/[a-z_]+/(\\d+).*", "$1"));
    }

    @Test
    void theToolsFramesAdvanceWithWorldTimeUnlessAnimationIsOff() {
        Frame.start("custompickaxes");
        Frame.run("hold diamond_pickaxe", "tick");
        int first = frame();
        // Seven ticks are 0.35 seconds: five or six frames on.
        Frame.run("tick 7");
        // At 32 frames per 2 seconds, 16 frames a second; 0.35 s × 16 = 5.6, so 5 or 6 depending
        // on where the first frame fell.
        assertTrue(frame() - first >= 5 && frame() - first <= 6, first + " -> " + frame());
        Object old = Frame.set("custompickaxes", "animated", false);
        Frame.run("tick 7");
        // With animation off, the model shows frame 0 whatever the time.
        assertEquals(0, frame());
        Frame.set("custompickaxes", "animated", old);
        Frame.stop("custompickaxes");
    }
}
