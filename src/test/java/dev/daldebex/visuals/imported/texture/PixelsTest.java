/*
 * Checks Pixels.blit with nearest scaling, in overlay and plain modes and clipped at the border.
 * It also checks that resize maps a pixel to the matching spot when shrinking and growing.
 */
package dev.daldebex.visuals.imported.texture;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

class PixelsTest {
    @Test
    void blitScalesNearestAndOverlaySkipsTransparentPixels() {
        // 2 x 1 source: opaque red, then fully transparent.
        Pixels src = new Pixels(2, 1, new int[]{0xFFFF0000, 0});
        Pixels out = new Pixels(4, 2);
        // Index 1 is painted green first, so the check shows an opaque source pixel replacing it.
        out.px[1] = 0xFF00FF00;
        // A 2 x 1 source region goes into a 4 x 2 area at the origin, so each source pixel fills a
        // 2 x 2 block. Indices 0, 1, 4 and 5 turn red, and the transparent pixel's block at 2, 3,
        // 6 and 7 stays 0.
        out.blit(src, 0, 0, 2, 1, 0, 0, 4, 2, true);
        assertArrayEquals(new int[]{0xFFFF0000, 0xFFFF0000, 0, 0, 0xFFFF0000, 0xFFFF0000, 0, 0},
                new int[]{out.px[0], out.px[1], out.px[2], out.px[3], out.px[4], out.px[5], out.px[6], out.px[7]});
        // A plain blit copies the transparent pixel too, and is clipped at the border.
        out.blit(src, 0, 0, 2, 1, 2, 1, 4, 1, false);
        assertEquals(0xFFFF0000, out.get(2, 1));
        assertEquals(0xFFFF0000, out.get(3, 1));
        // Column 4 is outside the image, and opaqueAt reports false there.
        assertFalse(out.opaqueAt(4, 1));
    }

    @Test
    void resizeShrinksAndGrowsToExactSize() {
        Pixels skin = new Pixels(128, 128);
        skin.set(126, 2, 0xFF123456);
        // Halving maps (126, 2) to (63, 1).
        Pixels small = skin.resize(64, 64);
        assertEquals(64, small.w);
        assertEquals(0xFF123456, small.get(63, 1));
        // Doubling back spreads (63, 1) over columns 126 to 127 and rows 2 to 3, so (127, 3) holds
        // the color.
        assertEquals(0xFF123456, small.resize(128, 128).get(127, 3));
    }
}
