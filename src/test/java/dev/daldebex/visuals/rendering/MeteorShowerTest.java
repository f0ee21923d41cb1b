/*
 * Sets the shower to frequency 6 and chance 1.0 and reads MeteorShower.count() while playing
 * frames at noon and then at midnight. playFor returns as soon as a meteor is counted, so the
 * midnight wait lasts only as long as the shower takes.
 */
package dev.daldebex.visuals.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/**
 * Meteors cross the night sky. The shower's schedule runs on the time between frames, so the test
 * plays at a tenth of a second a frame, as a player's client would, for at most the longest wait.
 */
class MeteorShowerTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aMeteorCrossesTheNightSkyAndNoneTheDay() throws InterruptedException {
        run("leave", "join", "time noon");
        var module = VisualsByDaldebex.visualModule("meteorshower");
        module.enabled = true;
        module.values.put("frequency", 6.0);
        module.values.put("chance", 1.0);
        try {
            // 20 frames, two seconds, at noon must show nothing.
            playFor(20);
            assertEquals(0, MeteorShower.count());
            run("time midnight");
            // Frequency 6 rolls a shower at most 1.4 * 60 / 6 = 14 seconds apart.
            playFor(150);
            // 150 frames at a tenth of a second each is 15 seconds, past the 14-second longest
            // wait.
            assertTrue(MeteorShower.count() > 0);
        } finally {
            module.values.put("frequency", 1.0);
            module.values.put("chance", 0.3);
            module.enabled = false;
            run("leave");
            // Plays on at full speed for over a second, so the frame rate that effects adapt their
            // quality to is back up for the tests after this one.
            for (long end = System.nanoTime() + 1_100_000_000L; System.nanoTime() < end; ) run("tick");
        }
    }

    /** Plays frames a tenth of a second apart until a meteor shows or the frames run out. */
    private static void playFor(int frames) throws InterruptedException {
        // Stops early once count is above 0, and sleeping after each tick sets the spacing between
        // frames.
        for (int i = 0; i < frames && MeteorShower.count() == 0; i++) {
            run("tick");
            Thread.sleep(100);
        }
    }
}
