package dev.daldebex.visuals.modules.pets;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The slime pet picked in the Pets module appears beside the player in the world and is drawn. */
class PetsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theSlimeFollowsThePlayerAndIsDrawn() {
        class_310 client = class_310.method_1551();
        var pets = VisualsByDaldebex.visualModule("pets");
        Host.input("leave");
        pets.values.put("variant", "Classic Blue");
        pets.enabled = true;
        try {
            Host.input("join");
            Host.input("tick 5");
            assertNotNull(Pets.position());
            assertTrue(Pets.position().method_1022(client.field_1724.method_73189()) < 4, Pets.position().toString());
            assertTrue(Pets.renderedQuads > 0);
        } finally {
            pets.enabled = false;
            pets.values.put("variant", "Classic Blue");
            Host.input("leave");
        }
    }
}
