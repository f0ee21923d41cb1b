/*
 * Checks Totem Size by comparing the scale of the totem's draw pose with the module off and at set
 * sizes. totem sets one option, holds a totem and runs any further steps, such as lethal damage.
 * It then reads the pose Frame records for the totem item, and finally restores and stops the
 * module, or leaves the world when the module is off. size reads the x scale of that pose.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Totem Size: the totem in the hand, and the totem that pops over the view, drawn at the set size. */
class TotemSizeFrameTest {
    private static final String TOTEM = "item/minecraft:totem_of_undying";

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The size the totem was drawn at. */
    private static float size(Matrix4f pose) {
        return pose.getScale(new Vector3f()).x;
    }

    /** The totem's pose in the hand, or popping (after lethal damage), with the setting at the value (null: module off). */
    private static Matrix4f totem(String key, Double value, String... after) {
        Frame.start(value == null ? null : "totemsize");
        // No option is set when the module is off, so old stays null and there is nothing to
        // restore.
        Object old = value == null ? null : Frame.set("totemsize", key, value);
        Frame.run("hold totem_of_undying", "tick");
        Frame.run(after);
        Matrix4f pose = Frame.pose(TOTEM);
        if (value != null) {
            Frame.set("totemsize", key, old);
            Frame.stop("totemsize");
        } else Frame.run("leave");
        return pose;
    }

    @Test
    void theHeldTotemAndItsPopTakeTheirSizes() {
        // At 2.0 the scale must be twice the module-off scale, within 0.001.
        assertEquals(2 * size(totem("hand", null)), size(totem("hand", 2.0)), 1e-3, "in the hand");
        // damage 30 is the lethal hit that pops the totem, and five ticks let the pop be drawn.
        assertEquals(2 * size(totem("pop", null, "damage 30", "tick 5")), size(totem("pop", 2.0, "damage 30", "tick 5")), 1e-3, "popping");
        // A smaller totem shrinks about its centre, staying in the hand.
        Frame.Screen full = Frame.screen(totem("hand", 1.0)), half = Frame.screen(totem("hand", 0.5));
        // The width must be within 2 of half the full width; for example, 100 at 1.0 means 48 to
        // 52 at 0.5.
        assertEquals(full.width() / 2, half.width(), 2, "drawn at half the width");
        assertEquals(full.x(), half.x(), 1, "its centre where the hand holds it");
    }
}
