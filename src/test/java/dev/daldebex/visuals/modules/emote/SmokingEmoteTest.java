/*
 * Presses H in a world with cigaremote on and checks that SmokingClient becomes active on the next
 * tick but is not yet lit, and that it is lit after 80 more ticks. off() disables the module and
 * leaves the world after each test.
 */
package dev.daldebex.visuals.modules.emote;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.emote.client.SmokingClient;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The emote key in a world: the cigar is struck, lit and smoked. */
class SmokingEmoteTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @AfterEach
    void off() {
        VisualsByDaldebex.config().module("cigaremote").enabled = false;
        Host.input("leave");
    }

    @Test
    void theEmoteKeyLightsTheCigar() {
        Host.input("leave");
        Host.input("join");
        VisualsByDaldebex.config().module("cigaremote").enabled = true;
        Host.input("key H");
        Host.input("tick");
        assertTrue(SmokingClient.active());
        // Not lit straight away: lighting comes only later, within the 80 ticks that follow.
        assertFalse(SmokingClient.lit());
        Host.input("tick 80");
        assertTrue(SmokingClient.lit());
    }
}
