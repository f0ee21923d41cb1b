package dev.daldebex.visuals.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The attack key on the training bot in front: the hit shows its impact. */
class HitEffectsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        VisualsByDaldebex.config().module("hitfx").enabled = false;
        VisualsByDaldebex.config().module("fakeplayer").enabled = false;
        Host.input("leave");
    }

    @Test
    void aHitOnTheBotShowsTheImpact() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("hitfx").enabled = true;
        VisualsByDaldebex.config().module("fakeplayer").enabled = true;
        Host.input("tick 2");
        assertEquals(0, HitEffects.count());
        int before = Host.OUTPUT.size();
        Host.input("attack");
        assertEquals("attack class_745: consumed", Host.OUTPUT.get(before));
        Host.input("tick");
        assertTrue(HitEffects.count() > 0);
    }
}
