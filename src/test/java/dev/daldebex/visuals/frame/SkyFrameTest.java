/*
 * Checks the sky drawn each frame: the cloud colour the level renderer records, and which textures
 * or names appear in a night frame with a given module on. drawsAtNight turns the cinematic sky
 * off for its pass, runs any setup, then runs three ticks at midnight and restores the flag in
 * finally. The cloud test sets enabled flags directly on the config and restores them at the end.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The sky of each frame (clouds, the sky effects drawn with the world) and the anchor coating drawn with it. */
class SkyFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Whether a night frame (the cinematic sky off, as it hides the others) draws the text with the module on. */
    private static boolean drawsAtNight(String module, String text, String... setup) {
        boolean cinematic = VisualsByDaldebex.config().module("cinematicsky").enabled;
        VisualsByDaldebex.config().module("cinematicsky").enabled = false;
        try {
            Frame.start(module);
            Frame.run(setup);
            // The time is set after the setup, then three ticks let the night layers be drawn.
            Frame.run("time midnight", "tick 3");
            boolean drew = Frame.drew(text);
            Frame.stop(module);
            return drew;
        } finally {
            VisualsByDaldebex.config().module("cinematicsky").enabled = cinematic;
        }
    }

    @Test
    void cinematicSkyAndNoCloudsHideTheGamesClouds() {
        boolean cinematic = VisualsByDaldebex.config().module("cinematicsky").enabled, noClouds = VisualsByDaldebex.config().module("noclouds").enabled;
        Frame.start(null);
        VisualsByDaldebex.config().module("cinematicsky").enabled = false;
        Frame.run("tick");
        // With the cinematic sky off, the clouds keep the colour 0xFFFFFFFF.
        assertEquals(0xFFFFFFFF, Frame.CLIENT.field_1769.cloudColor);
        VisualsByDaldebex.config().module("cinematicsky").enabled = true;
        Frame.run("tick");
        // The cinematic sky brings the colour down to 0.
        assertEquals(0, Frame.CLIENT.field_1769.cloudColor);
        // The cinematic sky is turned back off, so the next check shows that No Clouds alone also
        // gives 0.
        VisualsByDaldebex.config().module("cinematicsky").enabled = false;
        VisualsByDaldebex.config().module("noclouds").enabled = true;
        Frame.run("tick");
        assertEquals(0, Frame.CLIENT.field_1769.cloudColor);
        VisualsByDaldebex.config().module("noclouds").enabled = noClouds;
        VisualsByDaldebex.config().module("cinematicsky").enabled = cinematic;
        // Nothing was started by Frame.start(null) to stop, so leaving the world ends the pass.
        Frame.run("leave");
    }

    @Test
    void celestialLayersConstellationsAndShootingStarsAtNight() {
        assertTrue(drawsAtNight("celestial", "crafted/aurora.png"));
        assertTrue(drawsAtNight("constellations", "constellations"));
        assertTrue(drawsAtNight("shootingstars", "meteors/star_head.png"));
        // Celestial alone must not draw constellations, so each of these layers comes from its own
        // module.
        assertFalse(drawsAtNight("celestial", "constellations"));
    }

    @Test
    void anchorShaderCoatsTheRespawnAnchor() {
        // The coating name is drawn once a respawn anchor stands at 1 64 2; the next line shows
        // that with no anchor it isn't drawn.
        assertTrue(drawsAtNight("anchorshader", "material_true", "block 1 64 2 respawn_anchor"));
        assertFalse(drawsAtNight("anchorshader", "material_true"));
    }
}
