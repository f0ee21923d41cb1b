/*
 * Checks that opening the Studio plays the custom open sound on every opening. The test toggles
 * RIGHT_SHIFT then ESCAPE twice and counts matching sound lines in the host's output. The sounds
 * module is switched on only for the test, and is always switched off again afterwards.
 */
package dev.daldebex.visuals.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Studio's open sound, throttled by the game's clock, plays again once the throttle has passed. */
class CustomGuiSoundsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void openSoundPlaysEachTimeTheStudioOpensPastTheThrottle() throws Exception {
        var sounds = VisualsByDaldebex.config().module("sounds");
        sounds.enabled = true;
        try {
            // Leaves any world first, so both openings start from the same state and the output
            // count below is taken from a known point.
            Host.input("leave");
            int before = Host.OUTPUT.size();
            for (int i = 0; i < 2; i++) {
                Host.input("key RIGHT_SHIFT");
                Host.input("tick");
                Host.input("key ESCAPE");
                // The wait spaces the two openings apart in real time, so the second one can play
                // rather than being throttled.
                Thread.sleep(120);
            }
            // Only output added after `before` is counted, so sound lines from earlier tests
            // cannot change the total.
            long opens = Host.OUTPUT.subList(before, Host.OUTPUT.size()).stream().filter("sound: visualbyaxolbtc:custom.open1"::equals).count();
            assertEquals(2, opens);
        } finally {
            sounds.enabled = false;
            Host.input("leave");
        }
    }
}
