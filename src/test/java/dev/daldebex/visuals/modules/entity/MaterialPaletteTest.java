/*
 * Checks that, with the anchorshader module on, the palette texture changes over time. phase()
 * reads one pixel of the dynamic material_palette texture. The pixel is read once after placing a
 * respawn anchor, and again after a wait and more ticks, and the two values must differ. The
 * module flag lives in the shared config, so the finally block turns it off again and leaves the
 * world for the tests that follow.
 */
package dev.daldebex.visuals.modules.entity;

import static org.junit.jupiter.api.Assertions.assertNotEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_1043;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The material palette of the anchor shader is uploaded again as the clock runs on: its animation phase moves with the world's time. */
class MaterialPaletteTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theAnchorPhaseMovesAsTheClockRuns() throws Exception {
        // Leaving first means the join below starts a fresh world, whatever world an earlier test
        // left open.
        Host.input("leave");
        VisualsByDaldebex.config().module("anchorshader").enabled = true;
        try {
            for (String line : new String[] {"join", "block 2 64 0 respawn_anchor", "tick 20"}) Host.input(line);
            int before = phase();
            // The palette is uploaded at most once every 16 ms of the clock.
            Thread.sleep(40);
            // The 40 ms sleep spans the upload spacing more than twice, so these ticks fall after
            // at least one fresh upload.
            Host.input("tick 10");
            assertNotEquals(before, phase());
        } finally {
            VisualsByDaldebex.config().module("anchorshader").enabled = false;
            Host.input("leave");
        }
    }

    /** The anchor row's animation phase (column 2) of the palette texture. */
    private static int phase() {
        // The texture found under the examplevisuals id is cast to class_1043; any other texture
        // type there would fail the cast with a ClassCastException.
        var texture = (class_1043) class_310.method_1551().method_1531().method_4619(class_2960.method_60655("examplevisuals", "dynamic/material_palette"));
        // Pixel (2, 1) is returned as one int and compared whole, so a change in any channel
        // counts as the phase moving.
        return texture.method_4525().method_61940(2, 1);
    }
}
