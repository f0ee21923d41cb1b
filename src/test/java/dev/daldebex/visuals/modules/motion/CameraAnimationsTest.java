/*
 * With cameraanimations on, jumpDip 1.0 and jumpFov 10.0, one jump must start an FOV kick between
 * 0 and 10. The kick must shrink between two view renders 50 ms apart, and it must leave a nonzero
 * m31 entry in the matrix built by method_3186. The earlier option values returned by put are
 * written back at the end.
 */
package dev.daldebex.visuals.modules.motion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

class CameraAnimationsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aJumpDipsTheViewAndItsFovKickDecays() throws Exception {
        class_310 client = class_310.method_1551();
        Host.input("join");
        VisualConfig.ModuleState m = VisualsByDaldebex.config().module("cameraanimations");
        m.enabled = true;
        Object dip = m.values.put("jumpDip", 1.0), fov = m.values.put("jumpFov", 10.0);
        Host.input("tick");
        Host.input("press SPACE");
        Host.input("tick");
        Host.input("release SPACE");
        // The tick's frame has already run one step of the kick's decay.
        float kick = CameraAnimations.fov();
        // The upper bound matches jumpFov. Being above 0 shows the kick has started and has not
        // fully decayed yet.
        assertTrue(kick > 0F && kick <= 10F, "kick " + kick);
        class_4587 view = new class_4587();
        client.field_1773.method_3186(view, 1F);
        // The 50 ms of real time between the two method_3186 calls gives the decay time to act, so
        // fov() must be lower after the second call.
        Thread.sleep(50);
        client.field_1773.method_3186(view, 1F);
        assertTrue(CameraAnimations.fov() < kick);
        // Only the last state of the shared class_4587 is checked, and any nonzero m31 passes.
        assertNotEquals(0F, view.method_23760().method_23761().m31());
        m.enabled = false;
        m.values.put("jumpDip", dip);
        m.values.put("jumpFov", fov);
    }
}
