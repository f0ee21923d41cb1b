/*
 * Drives a respawn anchor through its charge states and then an explosion, with the anchorfx
 * module on. Particles are counted by whether they are AnchorParticle instances. The static
 * counters AnchorEffects.chargeEvents and explosionEvents are read just before the blast. This
 * shows that the explosion adds exactly one explosion event and no charge event. The anchor is
 * placed and ticked 40 times before the module is enabled, so its first appearance is not counted
 * as a charge.
 */
package dev.daldebex.visuals.modules.explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A respawn anchor glows up as it is charged, and bursts in its own colours when it blows up. */
class AnchorFXTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void chargingAnAnchorAndItsExplosionPlayTheirAnimations() {
        run("leave", "join", "block 2 64 2 respawn_anchor", "tick 40");
        VisualsByDaldebex.visualModule("anchorfx").enabled = true;
        try {
            // With zero charges there must be no anchor sparks; the step to one charge is what
            // must start them.
            run("block 2 64 2 respawn_anchor[charges=0]", "tick");
            assertEquals(0, count(true));
            run("block 2 64 2 respawn_anchor[charges=1]", "tick");
            assertTrue(count(true) > 0);
            // After four charges and 40 ticks, the counters are copied, so the later assertions
            // measure only the explosion.
            run("block 2 64 2 respawn_anchor[charges=4]", "tick 40");
            int charges = AnchorEffects.chargeEvents, explosions = AnchorEffects.explosionEvents;
            long vanilla = count(false);
            // The anchor is turned to air before the explode command. The count of other particles
            // must keep its value from before, so no game blast particles were added.
            run("block 2 64 2 air", "explode 2.5 64.5 2.5");
            assertEquals(vanilla, count(false), "the game's blast is replaced");
            // The burst is checked one tick later, when explosionEvents must have moved from
            // explosions to explosions + 1.
            run("tick");
            assertEquals(explosions + 1, AnchorEffects.explosionEvents);
            assertEquals(charges, AnchorEffects.chargeEvents);
            assertTrue(count(true) > 0);
        } finally {
            VisualsByDaldebex.visualModule("anchorfx").enabled = false;
            run("leave");
        }
    }

    /** The living particles that are (or are not) the anchor's sparks. */
    private static long count(boolean anchor) {
        // The instanceof result is compared with the flag: true counts AnchorParticle instances,
        // and false counts every other living particle.
        return class_310.method_1551().field_1713.particles().stream().filter(p -> p instanceof AnchorParticle == anchor).count();
    }
}
