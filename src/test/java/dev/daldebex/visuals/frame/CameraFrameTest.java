/*
 * Checks the camera each frame is drawn from. The field of view is read back from the projection
 * matrix, with custom FOV, a speed effect and explosion pulses added on. Freelook moves the camera
 * off the eyes, and a jump dip changes the projection. Each test sets module options through
 * Frame.set and puts the returned old values back.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.hud.HudManager;
import net.minecraft.class_243;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The camera each frame is drawn from: where it is, its field of view, the view's motion. */
class CameraFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The field of view (degrees) the last frame was projected with. */
    private static double fov() {
        // A perspective matrix has m11 = 1/tan(fov/2), so fov = 2·atan(1/m11); m11 ≈ 1.428 gives
        // 2·atan(0.7) ≈ 70°.
        return Math.toDegrees(2 * Math.atan(1 / Frame.CLIENT.field_1769.projection.m11()));
    }

    @Test
    void customFovSetsTheFrameFieldOfView() {
        // ExplosionFX's FOV hook runs first: on, it leaves the hooks after it (custom FOV's among them) to apply.
        boolean explosions = VisualsByDaldebex.config().module("explosionfx").enabled;
        VisualsByDaldebex.config().module("explosionfx").enabled = true;
        Frame.start(null);
        Frame.run("tick");
        // The plain frame uses the default 70°.
        assertEquals(70, fov(), 0.01);
        Frame.start("customfov");
        // With smoothing off, the FOV reaches its target within the ticks below instead of easing
        // toward it.
        Object smooth = Frame.set("customfov", "smooth", false);
        Frame.run("tick 2");
        assertEquals(80, fov(), 0.01);
        // An explosion's FOV impulse (it pulses in real time) layers on top.
        Object impulse = Frame.set("explosionfx", "fov", true);
        Frame.run("explode 3 64 3");
        double most = 0;
        // Ticks for 400 ms of real time and keeps the widest FOV seen, because the pulse's peak
        // timing is not tied to ticks.
        for (long end = System.nanoTime() + 400_000_000L; System.nanoTime() < end; ) {
            Frame.run("tick");
            most = Math.max(most, fov());
        }
        // The pulse has to push the view past the custom 80°, not replace it.
        assertTrue(most > 80.1, "widest " + most);
        Frame.set("explosionfx", "fov", impulse);
        Frame.set("customfov", "smooth", smooth);
        Frame.stop("customfov");
        VisualsByDaldebex.config().module("explosionfx").enabled = explosions;
    }

    @Test
    void aSpeedEffectWidensTheViewUntilItsSecondsRunOut() {
        Frame.start("customfov");
        Object smooth = Frame.set("customfov", "smooth", false);
        // Two seconds of speed widen the view from 80 to 95 after one tick, and the HUD shows one
        // second left.
        Frame.run("effect speed 2", "tick");
        assertEquals(95, fov(), 0.01);
        assertEquals("effect.minecraft.speed 0:01", HudManager.VALUES.get("Effects"));
        // The effect tick plus 39 make 40 ticks, which is 2 seconds at 20 ticks a second, so the
        // effect has run out and the view is back to 80.
        Frame.run("tick 39");
        assertEquals(80, fov(), 0.01);
        assertEquals("No status effects", HudManager.VALUES.get("Effects"));
        Frame.set("customfov", "smooth", smooth);
        Frame.stop("customfov");
    }

    @Test
    void freelookPullsTheCameraAwayFromTheEyes() throws InterruptedException {
        Frame.start("freelook");
        Frame.run("tick");
        // The camera position with freelook off, which is where the player's eyes are.
        class_243 eyes = Frame.CLIENT.field_1773.method_19418().method_19326();
        Frame.run("press LEFT_ALT");
        try {
            // The camera eases out in real time.
            for (int i = 0; i < 25 && Frame.CLIENT.field_1773.method_19418().method_19326().method_1022(eyes) < 1; i++) {
                Frame.run("tick");
                Thread.sleep(20);
            }
            assertTrue(Frame.CLIENT.field_1773.method_19418().method_19326().method_1022(eyes) >= 1, "camera at " + Frame.CLIENT.field_1773.method_19418().method_19326());
            // Only the camera moves; the player's eye position must not change.
            assertEquals(eyes, Frame.CLIENT.field_1724.method_33571(), "the player stays where it was");
        } finally {
            Frame.run("release LEFT_ALT", "tick");
            Frame.stop("freelook");
            // Plays on at full speed for over a second, so the frame rate effects adapt to is back up.
            for (long end = System.nanoTime() + 1_100_000_000L; System.nanoTime() < end; ) Frame.run("tick");
        }
    }

    @Test
    void cameraAnimationsDipTheViewOnAJump() {
        Frame.start(null);
        Frame.run("press SPACE", "tick 2", "release SPACE");
        // The projection built for a 70° field with no module added, compared below with what the
        // last frame used.
        Matrix4f plain = Frame.CLIENT.field_1773.method_22973(70);
        assertEquals(plain, Frame.CLIENT.field_1769.projection, "the stand-in's own view bob is still");
        Frame.start("cameraanimations");
        // A full dip strength, so a jump changes the projection clearly.
        Object dip = Frame.set("cameraanimations", "jumpDip", 1.0);
        Frame.run("press SPACE", "tick 2", "release SPACE");
        assertNotEquals(plain, Frame.CLIENT.field_1769.projection);
        Frame.set("cameraanimations", "jumpDip", dip);
        Frame.stop("cameraanimations");
    }
}
