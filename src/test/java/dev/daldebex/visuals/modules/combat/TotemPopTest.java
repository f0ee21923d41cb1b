/*
 * Holds a totem, deals 30 damage and checks three things with totemparticles on: the player is
 * left at 1 health, the held stack is empty, and the particle list grew by exactly
 * TotemVisuals.lastBurst. off() turns the module off and leaves the world after the test.
 */
package dev.daldebex.visuals.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Lethal damage from the server with a totem in hand: the totem pops and saves the player. */
class TotemPopTest {
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        VisualsByDaldebex.config().module("totemparticles").enabled = false;
        Host.input("leave");
    }

    @Test
    void aHeldTotemPopsWithItsBurst() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("totemparticles").enabled = true;
        Host.input("hold totem_of_undying");
        // Counted before the damage; no tick runs before the check, so the burst must be added
        // during the damage input itself.
        int particles = client.field_1713.particles().size();
        Host.input("damage 30");
        assertEquals(1.0F, client.field_1724.method_6032());
        assertTrue(client.field_1724.method_6047().method_7960(), "the totem is used up");
        assertEquals(particles + TotemVisuals.lastBurst, client.field_1713.particles().size());
        // Checked as well because a burst of zero would let the equality above pass with no
        // particles at all.
        assertTrue(TotemVisuals.lastBurst > 0);
    }
}
