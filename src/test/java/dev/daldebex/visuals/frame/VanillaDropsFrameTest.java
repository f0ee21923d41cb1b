/*
 * Checks Item Physics' Vanilla mode by comparing dropped-sword poses: vanilla with the module off,
 * still with spin and bob at 0, and doubled with both at 2. dropped rejoins a fresh world each
 * time, so the sword is always three ticks old. spin reads the turn from where the pose sends the
 * x axis. The bob is the difference in m31 against the still pose.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Item Physics in "Vanilla" mode: the game's own spin and bob of a dropped item, scaled by its settings. */
class VanillaDropsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The dropped sword's pose three ticks after it appears in front of the player, in a fresh world. */
    private static Matrix4f dropped() {
        // Leaving and joining resets the world, so every drop is measured at the same age.
        Frame.run("leave", "join", "spawn item diamond_sword", "tick 3");
        return Frame.pose("item/minecraft:diamond_sword");
    }

    /** How far the item has turned about the vertical (radians). */
    private static float spin(Matrix4f pose) {
        Vector3f x = pose.transformDirection(new Vector3f(1, 0, 0));
        // atan2(-z, x) of the turned x axis is the angle about the vertical; for example, x mapped
        // to (0, 0, -1) gives atan2(1, 0) = π/2.
        return (float) Math.atan2(-x.z, x.x);
    }

    @Test
    void vanillaSpinAndBobScaleTheGamesOwn() {
        Matrix4f vanilla = dropped();
        Frame.start("itemphysics");
        Object mode = Frame.set("itemphysics", "mode", "Vanilla");
        Object spinSpeed = Frame.set("itemphysics", "vanillaSpin", 0.0), bob = Frame.set("itemphysics", "vanillaBob", 0.0);
        Matrix4f still = dropped();
        // The vanilla lift is the height the game's bob adds over a pose with bob at 0.
        float lift = vanilla.m31() - still.m31();
        assertEquals(0, spin(still), 1e-5, "no spin");
        Frame.set("itemphysics", "vanillaSpin", 2.0);
        Frame.set("itemphysics", "vanillaBob", 2.0);
        Matrix4f doubled = dropped();
        // At speed 2 the angle after three ticks must be twice the vanilla angle, within 1e-4
        // radians.
        assertEquals(2 * spin(vanilla), spin(doubled), 1e-4);
        // With bob at 2 the lift over the still pose must double as well.
        assertEquals(2 * lift, doubled.m31() - still.m31(), 1e-4);
        Frame.set("itemphysics", "vanillaSpin", spinSpeed);
        Frame.set("itemphysics", "vanillaBob", bob);
        Frame.set("itemphysics", "mode", mode);
        Frame.stop("itemphysics");
    }
}
