/*
 * Compares the projection matrices from three fresh worlds (standing, walking and hurt), with and
 * without the cameraanimations module scaling them by its bob and hurtTilt options. Walking is
 * measured as the m31 entry of inverse(still) × walked, which is the offset the bob adds on top of
 * the still view. Being hurt is measured as the roll read from m01 and m11. Each helper leaves and
 * rejoins, so every measurement starts from the same state. The finally block restores both
 * options and disables the module.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import net.minecraft.class_310;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.host.Live;

/** Camera Motion's view bobbing and hurt tilt scale what the game's bob and roll add to the view. */
class CameraMotionTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The projection the last frame drew the world with, the game's view transforms (hurt tilt, view bob) in it. */
    private static Matrix4f view() {
        // This is a copy, so the snapshot stays fixed even if the projection object is written
        // again by later frames.
        return new Matrix4f(class_310.method_1551().field_1769.projection);
    }

    /** The view after walking forward for a third of a second in a fresh world. */
    private static Matrix4f walked() {
        // W is held for 7 ticks, about a third of a second at the game's 20 ticks a second.
        Live.run("leave", "join", "press W", "tick 7");
        Matrix4f view = view();
        Live.run("release W");
        return view;
    }

    /** The view the tick after the server hurt the player in a fresh world. */
    private static Matrix4f hurt() {
        Live.run("leave", "join", "damage 1", "tick");
        return view();
    }

    /** The roll (degrees) the projection turns the view by. */
    private static double roll(Matrix4f projection) {
        // atan2(m01, m11) is the angle of the rolled axis; for example, m01 equal to m11 gives 45
        // degrees.
        return Math.toDegrees(Math.atan2(projection.m01(), projection.m11()));
    }

    @Test
    void viewBobbingAndHurtTiltScaleTheGamesOwn() {
        Live.run("leave", "join", "tick");
        // invert writes into the new matrix and leaves still unchanged, so still can be compared
        // directly later.
        Matrix4f still = view(), inverse = still.invert(new Matrix4f());
        Matrix4f bobbed = walked(), rolled = hurt();
        // mul also writes into a new matrix, so inverse is reused unchanged for the doubled case.
        // A value below -0.001 shows that the bob left a real offset.
        float dip = inverse.mul(bobbed, new Matrix4f()).m31();
        assertTrue(dip < -1e-3, "walking bobs the view: " + bobbed);
        assertNotEquals(0, rolled.m01(), 1e-4, "a hit rolls the view");
        VisualConfig.ModuleState module = VisualsByDaldebex.config().module("cameraanimations");
        Object bob = module.values.get("bob"), tilt = module.values.get("hurtTilt");
        module.enabled = true;
        try {
            module.values.put("bob", 0.0);
            // With bob at 0, the walked view must equal the standing one to within 1e-6, so the
            // scaling removes the bob entirely.
            assertTrue(still.equals(walked(), 1e-6F));
            module.values.put("bob", 2.0);
            // Doubling bob must double the offset; for example, a dip of -0.01 must become -0.02,
            // to within 1e-4.
            assertEquals(2 * dip, inverse.mul(walked(), new Matrix4f()).m31(), 1e-4);
            // With the bob still doubled, so each scaling sees the other's view.
            module.values.put("hurtTilt", 0.0);
            assertTrue(still.equals(hurt(), 1e-6F));
            module.values.put("hurtTilt", 2.0);
            Matrix4f doubled = hurt();
            // The roll is compared in degrees: a roll of 1.5 without the module must read 3.0, to
            // within 0.001.
            assertEquals(2 * roll(rolled), roll(doubled), 1e-3);
            // A rolled projection keeps hypot(m01, m11) equal to the unrolled m11, which is
            // 1/tan(fov/2). So 2·atan(1/hypot) recovers the vertical field of view, and it must
            // still be 70 degrees.
            assertEquals(70, Math.toDegrees(2 * Math.atan(1 / Math.hypot(doubled.m01(), doubled.m11()))), 1e-3, "the field of view stays");
        } finally {
            module.values.put("bob", bob);
            module.values.put("hurtTilt", tilt);
            module.enabled = false;
            Live.run("leave");
        }
    }
}
