/*
 * Copies the pixels of the fire_0 and soul_fire_1 sprites, then turns fireplus on. One tick must
 * change both sprites. Another tick after a 300 ms wait must change fire_0 again. Once the module
 * is off and one tick has passed, both sprites must match the first copies exactly.
 */
package dev.daldebex.visuals.modules.fire;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.host.Live.run;
import static standin.host.Live.sprite;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.Arrays;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Fire+ animates the fire and soul fire sprites on the block atlas as it ticks, and puts the game's back when turned off. */
class FirePlusAtlasTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void fireSpritesAnimateOnTheAtlasAndAreRestored() throws InterruptedException {
        run("leave", "join", "tick");
        int[] fire = sprite("block/fire_0"), soul = sprite("block/soul_fire_1");
        VisualsByDaldebex.config().module("fireplus").enabled = true;
        try {
            run("tick");
            int[] first = sprite("block/fire_0");
            assertFalse(Arrays.equals(fire, first));
            assertFalse(Arrays.equals(soul, sprite("block/soul_fire_1")));
            // This real-time wait between the two reads means the second tick sees a later moment
            // than the first, not just one more tick.
            Thread.sleep(300);
            run("tick");
            assertFalse(Arrays.equals(first, sprite("block/fire_0")), "the flames move");
        } finally {
            VisualsByDaldebex.config().module("fireplus").enabled = false;
            run("tick");
        }
        // The restore checks come after the finally block, so they run only once the module is off
        // and a tick has passed; a failure inside the try skips them.
        assertArrayEquals(fire, sprite("block/fire_0"));
        assertArrayEquals(soul, sprite("block/soul_fire_1"));
        run("leave");
    }
}
