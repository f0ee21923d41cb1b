/*
 * Enables pets in a fresh world and checks two things. Walking with W for 40 ticks must move
 * Pets.position() more than 4 along field_1350 from where it started. Damage of 30 must leave a
 * PetFarewellScreen as field_1755. off() releases W, disables pets and leaves after each test.
 */
package dev.daldebex.visuals.modules.pets;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_243;
import net.minecraft.class_310;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The slime pet beside the player: it follows a walk, and says farewell when the player dies. */
class PetsTest {
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        Host.input("release W");
        VisualsByDaldebex.config().module("pets").enabled = false;
        Host.input("leave");
    }

    @Test
    void theSlimeFollowsThePlayersWalk() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("pets").enabled = true;
        Host.input("tick 5");
        class_243 before = Pets.position();
        // After 5 ticks with the module on, position() must return a value; the later comparison
        // depends on it.
        assertNotNull(before);
        Host.input("press W");
        Host.input("tick 40");
        // The failure message gives both positions, so a pet that lagged or moved the wrong way
        // can be read from the report.
        assertTrue(Pets.position().field_1350 > before.field_1350 + 4, Pets.position() + " from " + before);
    }

    @Test
    void deathPlaysThePetFarewellInsteadOfTheDeathScreen() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("pets").enabled = true;
        Host.input("tick 5");
        // The damage is meant to be fatal, and the screen is checked straight away with no extra
        // tick.
        Host.input("damage 30");
        assertInstanceOf(PetFarewellScreen.class, client.field_1755);
    }
}
