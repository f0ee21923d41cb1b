/*
 * Pins values of PortalDistortionMath. proximity(d, 6) is 1 at 0 and 0.5 at 3, and it is 0 for the
 * largest double and whenever its second argument is 0. approach(0, 1, ...) gives 0.12 when the
 * flag is true and 1.0 when it is false.
 */
package dev.daldebex.visuals.rendering.shaders;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class PortalDistortionMathTest {

    @Test
    void fullAtThePortalAndNothingWithoutOne() {
        assertEquals(1.0, PortalDistortionMath.proximity(0, 6));
        assertEquals(0.5, PortalDistortionMath.proximity(3, 6), 1e-9);
        assertEquals(0.0, PortalDistortionMath.proximity(Double.MAX_VALUE, 6));
        assertEquals(0.0, PortalDistortionMath.proximity(0, 0));
        assertEquals(0.12, PortalDistortionMath.approach(0, 1, true), 1e-9);
        assertEquals(1.0, PortalDistortionMath.approach(0, 1, false));
    }
}
