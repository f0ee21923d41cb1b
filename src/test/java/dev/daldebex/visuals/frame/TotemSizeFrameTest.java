package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;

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

    /** The size the totem was drawn at this frame. */
    private static float size() {
        return Frame.pose(TOTEM).getScale(new Vector3f()).x;
    }

    /** The totem's size in the hand, or popping (after lethal damage), with the setting at the value (null: module off). */
    private static float totem(String key, Double value, String... after) {
        Frame.start(value == null ? null : "totemsize");
        Object old = value == null ? null : Frame.set("totemsize", key, value);
        Frame.run("hold totem_of_undying", "tick");
        Frame.run(after);
        float size = size();
        if (value != null) {
            Frame.set("totemsize", key, old);
            Frame.stop("totemsize");
        } else Frame.run("leave");
        return size;
    }

    @Test
    void theHeldTotemAndItsPopTakeTheirSizes() {
        assertEquals(2 * totem("hand", null), totem("hand", 2.0), 1e-3, "in the hand");
        assertEquals(2 * totem("pop", null, "damage 30", "tick 5"), totem("pop", 2.0, "damage 30", "tick 5"), 1e-3, "popping");
    }
}
