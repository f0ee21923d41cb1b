/*
 * fogEnd fills the blocks around the player's head with a fluid or with air, ticks once and reads
 * the fog end the frame drew with. The test first records the water's own fog with Clear Water
 * off. It then checks that with Clear Water on the fog end becomes 2,000,000 under water only, and
 * not in air or lava.
 */
package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** With the camera under water, Clear Water pushes the frame's fog out; under lava, with Clear Lava off, the fog stays. */
class ClearFluidFogTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The fog end the frame drew with, after the fluid (or air) is filled over the player's head. */
    private static float fogEnd(String fluid) {
        // The box covers a 3 by 3 area around the origin, two blocks high from y 64.
        run("fill -1 64 -1 1 65 1 " + fluid, "tick");
        return class_310.method_1551().field_1769.fogData.field_60584;
    }

    @Test
    void underwaterWithClearWaterOnTheFogIsPushedOut() {
        VisualConfig.ModuleState fog = VisualsByDaldebex.config().module("realisticfog"), water = VisualsByDaldebex.config().module("clearwater"),
                lava = VisualsByDaldebex.config().module("clearlava");
        boolean[] was = {fog.enabled, water.enabled, lava.enabled};
        // Realistic fog and Clear Lava are held off, so Clear Water is the only one of these
        // modules left to change the fog.
        fog.enabled = false;
        lava.enabled = false;
        try {
            run("leave", "join");
            water.enabled = false;
            float underwater = fogEnd("water");
            // 2,000,000 is the pushed-out end that Clear Water gives, so with the module off the
            // water fog must differ from it.
            assertNotEquals(2_000_000F, underwater);
            assertNotEquals(fogEnd("air"), underwater, "the water's own fog under water");
            water.enabled = true;
            assertEquals(2_000_000F, fogEnd("water"));
            assertNotEquals(2_000_000F, fogEnd("air"), "above water");
            assertNotEquals(2_000_000F, fogEnd("lava"));
        } finally {
            fog.enabled = was[0];
            water.enabled = was[1];
            lava.enabled = was[2];
            run("leave");
        }
    }
}
