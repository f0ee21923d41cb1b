/*
 * Checks that attacking a spawned zombie, with hitfx enabled and its mobs value on, passes the
 * attack on, swings the hand, raises HitEffects.count() and sets each zombie's field_6235 to 10.
 * The instance fields capture the module's enabled flag and its mobs value when JUnit creates the
 * test instance. restore() puts them back and leaves the world after each test.
 */
package dev.daldebex.visuals.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import net.minecraft.class_1642;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The attack key on a zombie in front: the hand swings, the zombie is hurt and the hit shows its impact. */
class HitEffectsTest {
    private final class_310 client = class_310.method_1551();
    /**
     * hits is the live config entry, so writing to it changes the running module.
     */
    private final VisualConfig.ModuleState hits = VisualsByDaldebex.config().module("hitfx");
    private final boolean enabled = hits.enabled;
    private final Object mobs = hits.values.get("mobs");

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void restore() {
        hits.enabled = enabled;
        hits.values.put("mobs", mobs);
        Host.input("leave");
    }

    @Test
    void aHitOnAMobShowsTheImpact() {
        Host.input("leave");
        Host.input("join");
        hits.enabled = true;
        hits.values.put("mobs", true);
        Host.input("spawn zombie");
        Host.input("tick");
        int before = HitEffects.count();
        Host.input("attack");
        // The host's last output line records how the attack was handled.
        assertEquals("attack class_1642: passed on", Host.OUTPUT.get(Host.OUTPUT.size() - 1));
        assertTrue(client.field_1724.field_6252, "the hand swings");
        assertTrue(HitEffects.count() > before);
        // Every zombie in the world is checked; with only one spawned, that is the one that was
        // hit.
        for (var entity : client.field_1687.method_18112())
            if (entity instanceof class_1642 zombie) assertEquals(10, zombie.field_6235, "the zombie is hurt");
    }
}
