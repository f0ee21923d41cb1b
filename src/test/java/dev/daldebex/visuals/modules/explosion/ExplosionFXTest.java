/*
 * Runs the same explosion twice: once with explosionfx off, and once with it on and its sound
 * option set. Each time it compares the sound lines appended to Host.OUTPUT and the particle
 * count. With the module off, the game's explode sound is heard and one particle is added. With it
 * on, that sound is missing, the shockwave sound plays and no particle is added at once. The next
 * tick must then show one ExplosionFX and some fragments. heard(from) slices the output from a
 * remembered size, so each check sees only lines written after that mark.
 */
package dev.daldebex.visuals.modules.explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** An explosion the server sends: the game's own blast and bang, or with ExplosionFX on its shockwave, debris and sound in their place. */
class ExplosionFXTest {
    private static final String VANILLA = "sound: minecraft:entity.generic.explode";

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void explosionFxReplacesTheGamesBlastAndBang() {
        run("leave", "join");
        var module = VisualsByDaldebex.visualModule("explosionfx");
        // The module is set off explicitly rather than assumed off, because the config is shared
        // across tests.
        module.enabled = false;
        try {
            int from = Host.OUTPUT.size(), before = particles();
            run("explode 3 64 3");
            assertTrue(heard(from).contains(VANILLA));
            assertEquals(before + 1, particles());
            assertEquals(0, ExplosionFX.count());
            // 40 ticks pass between the two explosions, so the second baseline is taken well after
            // the first blast.
            run("tick 40");
            module.enabled = true;
            module.values.put("sound", true);
            from = Host.OUTPUT.size();
            before = particles();
            run("explode 3 64 3");
            assertFalse(heard(from).contains(VANILLA));
            assertTrue(heard(from).contains("sound: visualbyaxolbtc:explosion.shockwave"));
            // The count must equal before: with the module on, the explosion adds no particle in
            // the same step that sent it.
            assertEquals(before, particles());
            run("tick");
            assertEquals(1, ExplosionFX.count());
            assertTrue(ExplosionFX.fragments() > 0);
        } finally {
            module.values.put("sound", false);
            module.enabled = false;
            run("leave");
        }
    }

    private static int particles() {
        return class_310.method_1551().field_1713.particles().size();
    }

    private static List<String> heard(int from) {
        // The sublist is a view of OUTPUT, and each caller reads it at once, before more lines are
        // appended.
        return Host.OUTPUT.subList(from, Host.OUTPUT.size());
    }
}
