package dev.daldebex.visuals.modules.fire;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.Arrays;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Fire+ animates the fire and soul fire sprites on the block atlas as it ticks, and puts the game's back when turned off. */
class FirePlusAtlasTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The pixels the block atlas texture holds where the sprite sits. */
    private static int[] pixels(String sprite) {
        class_1059 atlas = (class_1059) class_310.method_1551().method_1531().method_4619(class_1059.field_5275);
        class_1058 placed = atlas.method_4608(class_2960.method_60656(sprite));
        int[] pixels = new int[16 * 16];
        for (int i = 0; i < pixels.length; i++) pixels[i] = atlas.method_68004().pixel(0, placed.method_35806() + i % 16, placed.method_35807() + i / 16);
        return pixels;
    }

    @Test
    void fireSpritesAnimateOnTheAtlasAndAreRestored() throws InterruptedException {
        run("leave", "join", "tick");
        int[] fire = pixels("block/fire_0"), soul = pixels("block/soul_fire_1");
        VisualsByDaldebex.config().module("fireplus").enabled = true;
        try {
            run("tick");
            int[] first = pixels("block/fire_0");
            assertFalse(Arrays.equals(fire, first));
            assertFalse(Arrays.equals(soul, pixels("block/soul_fire_1")));
            Thread.sleep(300);
            run("tick");
            assertFalse(Arrays.equals(first, pixels("block/fire_0")), "the flames move");
        } finally {
            VisualsByDaldebex.config().module("fireplus").enabled = false;
            run("tick");
        }
        assertArrayEquals(fire, pixels("block/fire_0"));
        assertArrayEquals(soul, pixels("block/soul_fire_1"));
        run("leave");
    }
}
