/*
 * Checks Colors' HSV conversion both ways, including hue wrapping. It also checks that shade, argb
 * and lerp clamp their results while keeping alpha.
 */
package dev.daldebex.visuals.imported.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ColorsTest {
    @Test
    void hsvRoundTripsAndHueWraps() {
        int c = 0x80D2691E;
        float[] hsv = Colors.toHsv(c);
        // The round trip takes its alpha from Colors.a, which for c is the 0x80 that the next
        // lines pass directly.
        assertEquals(c, Colors.fromHsv(hsv[0], hsv[1], hsv[2], Colors.a(c)));
        // Hue is taken modulo 1: adding 2 or subtracting 1 gives the same color.
        assertEquals(c, Colors.fromHsv(hsv[0] + 2f, hsv[1], hsv[2], 0x80));
        assertEquals(c, Colors.fromHsv(hsv[0] - 1f, hsv[1], hsv[2], 0x80));
        // Pure blue converts to a hue of two thirds, with full saturation and value.
        assertArrayEquals(new float[]{2f / 3f, 1f, 1f}, Colors.toHsv(0xFF0000FF), 1e-6f);
    }

    @Test
    void shadeKeepsAlphaAndChannelsClamp() {
        // Shading by 1 takes each channel to 255, and shading by -0.5 halves it, 0x80 to 0x40;
        // alpha 0x80 is left alone in both.
        assertEquals(0x80FFFFFF, Colors.shade(0x80000000, 1f));
        assertEquals(0x80404040, Colors.shade(0x80808080, -0.5f));
        // argb takes alpha first, then red, green and blue, each clamped to 0..255: 300 and 256
        // become 0xFF, and -4 becomes 0.
        assertEquals(0xFFFF0000, Colors.argb(300, 256, -4, 0));
        // A t below 0 is clamped, giving the first color.
        assertEquals(0xFF000000, Colors.lerp(0xFF000000, 0xFFFFFFFF, -0.2f));
    }
}
