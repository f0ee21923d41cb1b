/*
 * Drives the fakeplayer module through the booted host. One test turns the in-world GUI off, opens
 * the Studio, finds Fake Player by search and clicks Pop totem, then checks that the status text
 * drops from 3 to 2 totems and that the particle count grows. The other attacks the target twice
 * and reads FakePlayer.status() for the damage each hit took. Both enable the module and, in
 * finally, disable it and leave the world, so no state carries into the next test; particles()
 * reads the private particle list by reflection.
 */
package dev.daldebex.visuals.modules.combat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.class_310;
import net.minecraft.class_702;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** The Studio's Fake Player buttons act on the practice target standing in front of the player. */
class FakePlayerTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void popTotemSpendsATotemAndEmitsTheTotemParticles() {
        class_310 client = class_310.method_1551();
        Host.input("leave");
        VisualsByDaldebex.config().worldGui = false;
        VisualsByDaldebex.config().module("fakeplayer").enabled = true;
        try {
            // The RIGHT_SHIFT press and a tick come before the Drawn clicks, which find buttons by
            // their drawn text.
            for (String line : new String[] {"join", "tick", "key RIGHT_SHIFT", "tick"}) Host.input(line);
            Drawn.click("Search modules");
            Host.input("type Fake");
            Drawn.click("Fake Player");
            Host.input("tick");
            // The failure message lists every drawn text, so a miss shows what the panel did draw.
            assertTrue(Drawn.texts().containsKey("20 / 20 health · 3 totems"), Drawn.texts().keySet().toString());
            int before = particles(client);
            Drawn.click("Pop totem");
            Host.input("tick");
            assertTrue(Drawn.texts().containsKey("20 / 20 health · 2 totems"), Drawn.texts().keySet().toString());
            // The totem's emitter and the particles it gave off this tick.
            assertTrue(particles(client) > before + 1, before + " -> " + particles(client));
        } finally {
            VisualsByDaldebex.config().module("fakeplayer").enabled = false;
            VisualsByDaldebex.config().worldGui = true;
            Host.input("leave");
        }
    }

    @Test
    void aHitWhileFallingFromAJumpIsCriticalForHalfAgainTheDamage() {
        Host.input("leave");
        VisualsByDaldebex.config().module("fakeplayer").enabled = true;
        try {
            for (String line : new String[] {"join", "tick", "attack"}) Host.input(line);
            // A plain hit takes 4 health: 20 down to 16.
            assertEquals("16 / 20 health · 3 totems", FakePlayer.status());
            // Past the target's 10 hurt ticks, then up and on the way down.
            for (String line : new String[] {"tick 10", "press SPACE", "tick", "release SPACE", "tick 6", "attack"}) Host.input(line);
            // The falling hit takes 6, half again the plain hit's 4: 16 down to 10.
            assertEquals("10 / 20 health · 3 totems", FakePlayer.status());
        } finally {
            VisualsByDaldebex.config().module("fakeplayer").enabled = false;
            Host.input("leave");
        }
    }

    /**
     * Reads class_702's private field named particles by reflection; if the field is missing, the
     * ReflectiveOperationException is rethrown as IllegalStateException and the test fails.
     */
    private static int particles(class_310 client) {
        try {
            Field list = class_702.class.getDeclaredField("particles");
            list.setAccessible(true);
            return ((List<?>) list.get(client.field_1713)).size();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
