/*
 * Draws the local player in third person with one cosmetic module at a time. It looks for that
 * module's texture among the layers drawn, or checks where the body or skin model ends up. The
 * helpers start a module, run setup commands, press F5, tick and stop the module, and each test
 * repeats this per module.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_591;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The local player seen in third person (F5): what its renderer and features draw each frame. */
class CosmeticsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Draws a frame of the player in third person with the module on; true if a layer names the text. */
    private static boolean drawsInThirdPerson(String module, String text, String... setup) {
        Frame.start(module);
        Frame.run(setup);
        Frame.run("key F5", "tick");
        try {
            return Frame.drew(text);
        } finally {
            Frame.stop(module);
        }
    }

    /** Whether a player skin was drawn with its feet at that point from the camera. */
    private static boolean bodyAt(double y, double z) {
        // The queue's layers and poses lists line up by index, so a layer's translation is taken
        // from the pose at the same position.
        for (int i = 0; i < Frame.CLIENT.field_1769.queue.layers.size(); i++) {
            Vector3f at = Frame.CLIENT.field_1769.queue.poses.get(i).getTranslation(new Vector3f());
            if (Frame.CLIENT.field_1769.queue.layers.get(i).toString().contains("player/slim/alex.png") && Math.abs(at.y - y) < 0.01 && Math.abs(at.z - z) < 0.01) return true;
        }
        return false;
    }

    @Test
    void ownBodyIsDrawnInThirdPersonOnly() {
        Frame.start(null);
        Frame.run("tick");
        // In first person, no body is drawn at the eye offset of -1.62 under the camera.
        assertFalse(bodyAt(-1.62, 0), Frame.layers().toString());
        Frame.run("key F5", "tick");
        assertTrue(bodyAt(-1.62, 4), "the body four blocks in front of the pulled-back camera");
        Frame.stop("halo");
    }

    @Test
    void animatedCapeAndElytraWings() {
        // The trailing "]" makes the match end at the texture name, so a "dynamic/cape_wings"
        // layer alone does not count.
        assertTrue(drawsInThirdPerson("capes", "dynamic/cape]"));
        assertTrue(drawsInThirdPerson("capes", "dynamic/cape_wings", "wear elytra"));
        // Without elytra worn, no wings are drawn.
        assertFalse(drawsInThirdPerson("capes", "dynamic/cape_wings"));
    }

    @Test
    void angelWingsHaloChinaHatAndRibbons() {
        assertTrue(drawsInThirdPerson("angelwings", "crafted/angel_vane.png"));
        assertTrue(drawsInThirdPerson("halo", "crafted/metal.png"));
        assertTrue(drawsInThirdPerson("chinahat", "china_hat/"));
        assertTrue(drawsInThirdPerson("enemyanimations", "crafted/ribbon.png"));
        // Each module draws only its own texture; the halo draws no china hat.
        assertFalse(drawsInThirdPerson("halo", "china_hat/"));
    }

    @Test
    void skinLayersStandOffTheBody() {
        Frame.start("skinlayers");
        Frame.run("key F5", "tick");
        // The same model object is checked again after the module stops, so the scale must be put
        // back on it, not just on a new model.
        class_591 model = Frame.CLIENT.method_1561().method_74405(Frame.CLIENT.field_1724).method_4038();
        assertTrue(model.field_3394.field_37938 > 1, "hat layer scale " + model.field_3394.field_37938);
        Frame.stop("skinlayers");
        Frame.run("join", "key F5", "tick");
        assertEquals(1, model.field_3394.field_37938, "hat layer scale with the module off");
        Frame.stop("skinlayers");
    }

    @Test
    void armorFxRestylesTheWornChestplate() {
        assertTrue(drawsInThirdPerson("armorfx", "armorfx_0", "wear netherite_chestplate"));
        // Without a chestplate worn, ArmorFX has nothing to restyle.
        assertFalse(drawsInThirdPerson("armorfx", "armorfx_0"));
    }

    @Test
    void glassPlayerIsDrawnInGlass() {
        assertTrue(drawsInThirdPerson("glass", "full_glass"));
    }
}
