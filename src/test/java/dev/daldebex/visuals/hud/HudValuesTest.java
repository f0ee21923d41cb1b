/*
 * Checks the FPS, Ping, Durability and Effects text that HudManager.VALUES holds after real ticks
 * in a fresh world. The loop ticks for just over one second of wall time so the frame counter has
 * turned over. A speed effect is then given, and one more tick updates the values. Leaving
 * afterwards changes the Ping text.
 */
package dev.daldebex.visuals.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The HUD's values read from the stand-in client while the player plays in the flat world. */
class HudValuesTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void fpsPingDurabilityAndEffectsComeFromTheGame() {
        Host.input("leave");
        Host.input("join");
        Host.input("hold diamond_sword 561");
        // The frame counter turns over once a second of frames has been drawn.
        long start = System.nanoTime();
        while (System.nanoTime() - start < 1_100_000_000L) Host.input("tick");
        Host.input("effect speed 30");
        Host.input("tick");
        // The FPS number is parsed after the " FPS" suffix is dropped.
        int fps = Integer.parseInt(HudManager.VALUES.get("FPS").replace(" FPS", ""));
        assertTrue(fps > 0, "frames counted in the last second: " + fps);
        assertEquals("0 ms", HudManager.VALUES.get("Ping"));
        assertEquals("Durability 64%", HudManager.VALUES.get("Durability"));
        // Given 30 seconds, the effect reads 0:29 after the next tick.
        assertEquals("effect.minecraft.speed 0:29", HudManager.VALUES.get("Effects"));
        Host.input("leave");
        Host.input("tick");
        // After leaving, the next tick shows a dash in place of the number.
        assertEquals("— ms", HudManager.VALUES.get("Ping"));
    }
}
