package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_1058;
import net.minecraft.class_1059;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Glassier Glass cleans the glass sprites on the block atlas (their borders gone) and puts the game's back when turned off. */
class GlassierGlassTest {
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
    void glassBordersAreRemovedOnTheAtlasAndRestored() throws InterruptedException {
        run("leave", "join", "tick");
        int[] glass = pixels("block/glass"), stained = pixels("block/red_stained_glass");
        assertTrue(glass[0] >>> 24 == 0xFF, "the game's glass has a frame");
        VisualsByDaldebex.config().module("glassierglass").enabled = true;
        try {
            // The atlas styles work in 84 ms frames.
            Thread.sleep(100);
            run("tick");
            assertEquals(0, pixels("block/glass")[0], "clear glass frame removed");
            // Stained glass: the frame takes the pane's colour at 65% of its opacity.
            assertEquals(Math.round(0x80 * 0.65), pixels("block/red_stained_glass")[0] >>> 24);
        } finally {
            VisualsByDaldebex.config().module("glassierglass").enabled = false;
            Thread.sleep(100);
            run("tick");
        }
        assertArrayEquals(glass, pixels("block/glass"));
        assertArrayEquals(stained, pixels("block/red_stained_glass"));
        run("leave");
    }
}
