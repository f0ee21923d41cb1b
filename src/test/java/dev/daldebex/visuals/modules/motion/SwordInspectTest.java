/*
 * Presses G first with a stick held and then with a diamond sword, with the Ground Plunge style
 * and a duration of 1.5. swordinspect must start only the second time. The plunge adds no particle
 * at once. After 800 ms and a tick, the particle list must hold exactly 9, and after 25 more ticks
 * it must be empty. The earlier style and duration, returned by put, are restored at the end.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Sword Inspect starts from its key with a sword in hand; Ground Plunge drops its ring of particles. */
class SwordInspectTest {
    /**
     * This is an instance field, read when the test instance is created, because the test method
     * is not static.
     */
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theInspectKeyStartsOnlyWithASwordAndTheGroundPlungeLeavesParticles() throws Exception {
        var module = VisualsByDaldebex.config().module("swordinspect");
        Host.input("leave");
        Host.input("join");
        module.enabled = true;
        Object style = module.values.put("style", "Ground Plunge"), duration = module.values.put("duration", 1.5);
        try {
            Host.input("hold stick");
            Host.input("key G");
            Host.input("tick");
            // G with a stick must leave the module inactive; only the sword press below may start
            // it.
            assertFalse(SwordInspect.active(), "a stick is no sword");
            Host.input("hold diamond_sword");
            Host.input("key G");
            Host.input("tick");
            assertTrue(SwordInspect.active());
            // Zero right after starting shows the ring comes later in the inspect, not with the
            // key press.
            assertEquals(0, client.field_1713.particles().size());
            // After 800 ms of real time and one tick, the ring of exactly 9 must be on the ground.
            Thread.sleep(800);
            Host.input("tick");
            assertEquals(9, client.field_1713.particles().size(), "the plunge's ring on the ground");
            Host.input("tick 25");
            assertTrue(client.field_1713.particles().isEmpty(), "the ring dies within its lifetime");
        } finally {
            module.enabled = false;
            module.values.put("style", style);
            module.values.put("duration", duration);
            Host.input("leave");
        }
    }
}
