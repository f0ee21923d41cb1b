/*
 * clouds() ticks one frame and reads the alpha of the cloud colour the frame drew with; 0 means no
 * clouds. The test walks both modules and their clouds values through each case and restores all
 * four settings in the finally block.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The game's clouds (drawn in the level renderer's cloud colour; none at alpha 0) follow Atmosphere and Skyboxes. */
class CloudsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The alpha of the clouds the next frame draws. */
    private static int clouds() {
        Host.input("tick");
        // The unsigned shift keeps the alpha between 0 and 255 rather than turning it negative.
        return class_310.method_1551().field_1769.cloudColor >>> 24;
    }

    @Test
    void atmosphereRendersCloudsOnlyWhenOnAndTheCinematicSkyHidesThemUnlessAsked() {
        Host.input("leave");
        Host.input("join");
        VisualConfig.ModuleState atmosphere = VisualsByDaldebex.config().module("atmosphere"), sky = VisualsByDaldebex.config().module("cinematicsky");
        boolean skyOn = sky.enabled, atmosphereOn = atmosphere.enabled;
        Object skyClouds = sky.values.get("clouds"), atmosphereClouds = atmosphere.values.get("clouds");
        try {
            // Skyboxes (on from the start) hides the game's clouds until "Vanilla clouds" is on.
            sky.enabled = true;
            atmosphere.enabled = false;
            assertEquals(0, clouds());
            sky.values.put("clouds", true);
            // With Vanilla clouds on, the clouds come back at full alpha under Skyboxes.
            assertEquals(255, clouds());
            sky.enabled = false;
            atmosphere.enabled = true;
            // With Skyboxes off, Atmosphere alone draws the clouds, since its own clouds value has
            // not changed yet.
            assertEquals(255, clouds());
            atmosphere.values.put("clouds", false);
            // Turning off Atmosphere's clouds setting hides them.
            assertEquals(0, clouds());
        } finally {
            atmosphere.values.put("clouds", atmosphereClouds);
            atmosphere.enabled = atmosphereOn;
            sky.values.put("clouds", skyClouds);
            sky.enabled = skyOn;
            Host.input("leave");
        }
    }
}
