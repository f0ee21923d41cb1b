/*
 * Measures how many particles appear in the tick after an explosion. With explosionfx off the
 * count must be 6, and with vanillaTweaks on and vanillaCount 2.0 it must be 12. Map.put returns
 * each earlier value, and the finally block writes those back and disables the module, so the
 * shared config is left as it was found.
 */
package dev.daldebex.visuals.modules.explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The game's explosion emitter puffs six explosions a tick; ExplosionFX's vanilla tweaks scale the count. */
class ExplosionEmitterTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The puffs the emitter gave off in its first tick after an explosion. */
    private static int puffs() {
        // Each call leaves and rejoins, so both measurements start from the same fresh world with
        // no leftover particles.
        run("leave", "join", "explode 3 64 3");
        // The count is taken after the explode command but before the tick, so the result is the
        // net change across that single tick.
        int before = class_310.method_1551().field_1713.particles().size();
        run("tick");
        return class_310.method_1551().field_1713.particles().size() - before;
    }

    @Test
    void vanillaTweaksScaleTheEmittersPuffs() {
        assertEquals(6, puffs());
        var module = VisualsByDaldebex.config().module("explosionfx");
        // With replaceVanilla false the game's emitter still runs and its puffs are scaled rather
        // than swapped out: 6 puffs × vanillaCount 2.0 gives the expected 12.
        Object tweaks = module.values.put("vanillaTweaks", true), count = module.values.put("vanillaCount", 2.0), replace = module.values.put("replaceVanilla", false);
        module.enabled = true;
        try {
            assertEquals(12, puffs());
        } finally {
            module.enabled = false;
            module.values.put("vanillaTweaks", tweaks);
            module.values.put("vanillaCount", count);
            module.values.put("replaceVanilla", replace);
            run("leave");
        }
    }
}
