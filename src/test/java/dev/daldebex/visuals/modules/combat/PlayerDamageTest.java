/*
 * Damages the player through the host with damagefeedback enabled and reads what DamageFeedback
 * recorded: the last amount and, in the second test, the private static color field, read by
 * reflection, which must equal the module's absorptionColor. off() disables the module and leaves
 * the world after every test.
 */
package dev.daldebex.visuals.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.lang.reflect.Field;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The server hurts the player: what the player sees of the damage. */
class PlayerDamageTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        VisualsByDaldebex.config().module("damagefeedback").enabled = false;
        Host.input("leave");
    }

    @Test
    void damageFeedbackReadsTheHealthLost() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("damagefeedback").enabled = true;
        Host.input("tick 2");
        Host.input("damage 3");
        Host.input("tick");
        assertEquals(3.0, DamageFeedback.lastAmount(), 1e-6);
    }

    @Test
    void damageTakenByTheTotemsAbsorptionShowsInTheAbsorptionColour() throws Exception {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("damagefeedback").enabled = true;
        Host.input("hold totem_of_undying");
        // 30 damage with a totem held leaves 1 health, as asserted below, together with the
        // absorption the totem gives; ten ticks pass before the next hit.
        Host.input("damage 30");
        Host.input("tick 10");
        Host.input("damage 3");
        Host.input("tick");
        // Health is still 1.0 after 3 more damage, so the whole hit came off the absorption, yet
        // lastAmount still reads 3.
        assertEquals(1.0F, class_310.method_1551().field_1724.method_6032(), "the absorption took the hit");
        assertEquals(3.0, DamageFeedback.lastAmount(), 1e-6);
        Field color = DamageFeedback.class.getDeclaredField("color");
        color.setAccessible(true);
        // getInt(null) works because color is a static field.
        assertEquals(VisualsByDaldebex.config().module("damagefeedback").color("absorptionColor"), color.getInt(null));
    }
}
