/*
 * Checks the lightmap each frame builds by reading the brightness of one light level before and
 * after a module or option changes. Each test uses Frame in the same order: start a module (null
 * starts none), change an option with Frame.set, run ticks, read the lightmap, then write back the
 * value Frame.set returned and stop the module. Restoring in that order means later tests see the
 * options as they were.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The lightmap each frame works out from the options: colour grading's gamma, and Fullbright's gamma and darkness. */
class LightmapFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The brightness of a dim sky light (level 4, no block light) in the last frame's lightmap. */
    private static float dim() {
        return Frame.CLIENT.field_1773.lightmap.brightness(4, 0);
    }

    @Test
    void colourGradingAndFullbrightRaiseTheGamma() {
        // A tick with no module started gives the baseline brightness that the graded frame must
        // exceed.
        Frame.start(null);
        Frame.run("tick");
        float vanilla = dim();
        Frame.start("grading");
        Object old = Frame.set("grading", "gamma", 1.0);
        Frame.run("tick");
        float graded = dim();
        // The gamma is restored and grading stopped before the assertion, so a failing check
        // doesn't leave them changed for the next step.
        Frame.set("grading", "gamma", old);
        Frame.stop("grading");
        assertTrue(graded > vanilla, graded + " not above " + vanilla);
        Frame.start("fullbright");
        Frame.run("tick");
        // The check is exact: with grading already stopped, Fullbright alone must take sky level 4
        // to 1.0.
        assertEquals(1.0F, dim(), "strength 16 lifts every level to full");
        Frame.stop("fullbright");
    }

    @Test
    void fullbrightSuppressesTheDarknessPulse() {
        Frame.start("fullbright");
        // Suppression is switched off first, so the darkness effect run next can show its pull on
        // the lightmap.
        Object old = Frame.set("fullbright", "suppressDarkness", false);
        Frame.run("effect darkness", "tick");
        assertEquals(0.0F, Frame.CLIENT.field_1773.lightmap.brightness(15, 0), "darkness pulls even full sky light down");
        // With suppression back on, one more tick must bring sky level 15 back to 1.0.
        Frame.set("fullbright", "suppressDarkness", true);
        Frame.run("tick");
        assertEquals(1.0F, Frame.CLIENT.field_1773.lightmap.brightness(15, 0));
        Frame.set("fullbright", "suppressDarkness", old);
        Frame.stop("fullbright");
    }
}
