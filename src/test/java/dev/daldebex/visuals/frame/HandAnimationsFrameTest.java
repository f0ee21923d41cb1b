/*
 * Compares where the first-person item is drawn as Hand Animations settings change, showing that
 * each one moves it: the attack dip, eating's jiggle and lift, and the drawn bow's shake. The
 * using helper holds the use key for a given number of ticks and reads the pose translation. It
 * then releases the key, restores the setting and stops the module.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Hand Animations on the first-person item: the dip after an attack, eating's jiggle and lift, the drawn bow's shake. */
class HandAnimationsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Where the item was drawn this frame, from the camera. */
    private static Vector3f at(String item) {
        // Reads the pose's translation, which is the item's position relative to the camera.
        return Frame.pose(item).getTranslation(new Vector3f());
    }

    /** Holds the item, raises it, then uses it (the use key held) for the ticks; where it was drawn. */
    private static Vector3f using(String item, int ticks, String key, Object value) {
        Frame.start("handanimations");
        Object old = Frame.set("handanimations", key, value);
        // Ten ticks let the item finish raising before the use starts, so the equip motion doesn't
        // mix into what is measured.
        Frame.run("hold " + item, "tick 10", "press MOUSE_BUTTON_RIGHT", "tick " + ticks);
        Vector3f at = at(item);
        // The key is released before stopping so the held button doesn't carry into the next
        // test's world.
        Frame.run("release MOUSE_BUTTON_RIGHT");
        Frame.set("handanimations", key, old);
        Frame.stop("handanimations");
        return at;
    }

    @Test
    void theAttackCooldownDipCanBeTurnedOff() {
        // The vanilla run needs no stop, because the next start leaves this world first.
        Frame.start(null);
        Frame.run("hold diamond_sword", "tick 10", "attack", "tick 2");
        float vanilla = at("diamond_sword").y;
        Frame.start("handanimations");
        Object old = Frame.set("handanimations", "cooldown", false);
        Frame.run("hold diamond_sword", "tick 10", "attack", "tick 2");
        float kept = at("diamond_sword").y;
        Frame.set("handanimations", "cooldown", old);
        Frame.stop("handanimations");
        // With cooldown off, the sword two ticks after the attack must sit more than 0.1 above the
        // vanilla dip.
        assertTrue(kept > vanilla + 0.1F, "no dip after the attack: " + kept + " against " + vanilla);
    }

    @Test
    void eatingJigglesAndLiftsByTheSettings() {
        Vector3f eating = using("bread", 12, "eatJiggle", 1.0);
        assertNotEquals(eating, using("bread", 12, "eatJiggle", 0.0), "jiggle");
        Vector3f unlifted = using("bread", 12, "eatLift", 0.0);
        // Turning eatLift off must move the item sideways by more than 0.1, which is where the
        // lift shows from the camera.
        assertTrue(Math.abs(unlifted.x - eating.x) > 0.1F, "lift: " + unlifted + " against " + eating);
    }

    @Test
    void theDrawnBowShakesByTheSetting() {
        // Both runs hold the bow drawn for 25 ticks, and only bowShake differs between them.
        float shake = using("bow", 25, "bowShake", 1.0).y, still = using("bow", 25, "bowShake", 0.0).y;
        assertTrue(Math.abs(shake - still) > 0.001F, shake + " against " + still);
    }
}
