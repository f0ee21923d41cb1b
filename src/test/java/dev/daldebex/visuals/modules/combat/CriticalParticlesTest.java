/*
 * Measures the particles a critical hit gives off, first with the hitfx module as it stands and
 * then with it enabled, vanillaCritCount at 5.0 and replaceCrit off, expecting more than three
 * times as many. crits() drives the booted host through a fixed script and takes the change in the
 * particle list's size around the attack, and the test puts the three settings back in a finally
 * block so later tests see the config as it was.
 */
package dev.daldebex.visuals.modules.combat;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A critical hit's crits spray from the target for three ticks; Hit Effects' vanilla crit count scales them. */
class CriticalParticlesTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The particles three ticks of a falling hit on a zombie gave off. */
    private static int crits() {
        // Jumping and then waiting six ticks after releasing SPACE puts the player on the way
        // down, which is what makes the attack that follows a falling hit.
        run("leave", "join", "spawn zombie", "tick", "press SPACE", "tick", "release SPACE", "tick 6");
        // Counting from here leaves out particles spawned by joining, spawning and jumping.
        int before = class_310.method_1551().field_1713.particles().size();
        run("attack", "tick 3");
        int crits = class_310.method_1551().field_1713.particles().size() - before;
        run("leave");
        return crits;
    }

    @Test
    void theVanillaCritCountScalesTheCrits() {
        int vanilla = crits();
        assertTrue(vanilla > 0, "no crits");
        var module = VisualsByDaldebex.config().module("hitfx");
        // Map.put returns each key's previous value, kept here for the finally block to put back.
        Object count = module.values.put("vanillaCritCount", 5.0), replace = module.values.put("replaceCrit", false);
        boolean enabled = module.enabled;
        module.enabled = true;
        try {
            int scaled = crits();
            assertTrue(scaled > 3 * vanilla, scaled + " against " + vanilla);
        } finally {
            module.enabled = enabled;
            module.values.put("vanillaCritCount", count);
            module.values.put("replaceCrit", replace);
        }
    }
}
