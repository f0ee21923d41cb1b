/*
 * index maps a pair of coordinates, a width and a height to a row-major texel index, and 1.0 lands
 * on the last column or row. So (1, 1) on a 4 by 3 image gives 2 * 4 + 3 = 11, and (0.5, 0.5)
 * gives row 1, column 2.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ArtworkSamplingTest {

    @Test
    void exactlyOneSamplesTheLastTexel() {
        assertEquals(2 * 4 + 3, ArtworkSampling.index(1.0, 1.0, 4, 3));
        assertEquals(3, ArtworkSampling.index(1.0, 0.0, 4, 3));
        assertEquals(1 * 4 + 2, ArtworkSampling.index(0.5, 0.5, 4, 3));
        assertEquals(0, ArtworkSampling.index(1.0, 1.0, 1, 1));
    }
}
