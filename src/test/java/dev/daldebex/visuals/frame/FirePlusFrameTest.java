/*
 * Checks that Fire+ draws its own flame layer on a burning player in both first and third person,
 * while the game's own fire draws only through the block atlas. Each case starts a fresh world
 * through Frame, sets the player burning, and snapshots the drawn layers before leaving.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_4597;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The fire on a burning player: in front of the view in first person, on the body in third person. */
class FirePlusFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /**
     * The setup lines run before the burn so that "key F5" switches the view first. With no module
     * there is nothing to turn off, so the helper only leaves the world.
     */
    private static List<String> fire(String module, String... lines) {
        Frame.start(module);
        Frame.run(lines);
        Frame.run("burn 5", "tick");
        // The snapshot is a copy, so leaving the world afterwards can't change what the asserts
        // read.
        List<String> drawn = List.copyOf(class_4597.class_4598.drawn);
        if (module != null) Frame.stop(module);
        else Frame.run("leave");
        return drawn;
    }

    private static boolean flames(List<String> drawn) {
        return drawn.stream().anyMatch(layer -> layer.contains("dynamic/fireplus_player"));
    }

    @Test
    void firePlusFlamesInFrontOfTheViewAndOnTheBody() {
        List<String> vanilla = fire(null);
        assertTrue(vanilla.stream().anyMatch(layer -> layer.contains("textures/atlas/blocks.png")), vanilla.toString());
        assertFalse(flames(vanilla));
        assertTrue(flames(fire("fireplus")), "first person");
        assertFalse(flames(fire(null, "key F5")));
        assertTrue(flames(fire("fireplus", "key F5")), "third person");
    }
}
