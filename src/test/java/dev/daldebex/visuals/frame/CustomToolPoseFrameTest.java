package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Tools and 3D Swords: the held custom model posed by the module's held size, offsets, roll, pitch and yaw. */
class CustomToolPoseFrameTest {
    private static final String[] KEYS = {"handX", "handY", "handZ", "handScale", "handTilt", "handPitch", "handYaw"};

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Holds the item, raised, in a fresh world with the module's model on; the pose of the custom model's first part. */
    private static Matrix4f held(String item) {
        Frame.run("leave", "join", "hold " + item, "tick 10");
        return Frame.pose("visualbyaxolbtc:");
    }

    private static void posesTheHeldModel(String module, String item) {
        Frame.start(module);
        Matrix4f plain = held(item);
        Object[] old = new Object[KEYS.length];
        Object[] values = {0.5, 0.25, 0.125, 2.0, 90.0, 30.0, 45.0};
        for (int i = 0; i < KEYS.length; i++) old[i] = Frame.set(module, KEYS[i], values[i]);
        Matrix4f posed = held(item);
        for (int i = 0; i < KEYS.length; i++) Frame.set(module, KEYS[i], old[i]);
        Frame.stop(module);
        Matrix4f expected = new Matrix4f().translate(0.5F, 0.25F, -0.125F).scale(2).rotateZ((float) Math.toRadians(90))
                .rotateX((float) Math.toRadians(30)).rotateY((float) Math.toRadians(45)).mul(plain);
        assertTrue(expected.equals(posed, 1e-4F), module + ": " + posed + " not " + expected);
    }

    @Test
    void heldSizeOffsetsAndRollPoseTheCustomToolAndSword() {
        posesTheHeldModel("customswords", "diamond_sword");
        posesTheHeldModel("custompickaxes", "diamond_pickaxe");
    }
}
