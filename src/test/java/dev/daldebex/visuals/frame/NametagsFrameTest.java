/*
 * Checks name labels in two places: the labels the level renderer queues over another player, and
 * the mod's tag listed in the HUD over a zombie marked by the hostile module. Enabled flags are
 * read from the config first and written back at the end. Options changed with Frame.set are
 * restored from the values it returned. Every change needs a tick before its check, because both
 * sources are filled while a frame runs.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import net.minecraft.class_742;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Name labels: the game's label above another player (with its ping on "Player ping"), and the mod's tag over a marked mob. */
class NametagsFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void anotherPlayersLabelShowsItsPing() {
        // The flag is saved so it can be written back at the end, whatever starting and stopping
        // the module left it at.
        boolean was = VisualsByDaldebex.config().module("nametags").enabled;
        Frame.start("nametags");
        Frame.run("spawn player Alex", "tick");
        assertEquals(List.of("Alex"), alexLabels());
        Object ping = Frame.set("nametags", "ping", true);
        Frame.run("tick");
        // Alex is the first player in the world that isn't field_1724, so the expected ping is
        // read for the same player the label names.
        class_742 alex = Frame.CLIENT.field_1687.method_18456().stream().filter(p -> p != Frame.CLIENT.field_1724).findFirst().orElseThrow();
        // The expected label joins the name, " · ", the number read from Alex's entry and "ms", so
        // the test follows whatever ping the session reports.
        assertEquals(List.of("Alex · " + Frame.CLIENT.method_1562().method_2871(alex.method_5667()).method_2959() + "ms"), alexLabels());
        Frame.set("nametags", "ping", ping);
        Frame.stop("nametags");
        VisualsByDaldebex.config().module("nametags").enabled = was;
    }

    @Test
    void aMarkedZombieGetsTheModsNametag() {
        boolean was = VisualsByDaldebex.config().module("nametags").enabled, hostile = VisualsByDaldebex.config().module("hostile").enabled;
        Frame.start("hostile");
        // The nametags flag is set directly, not through Frame.start, so hostile stays on while
        // only the tag is toggled.
        VisualsByDaldebex.config().module("nametags").enabled = false;
        Frame.run("spawn zombie", "tick");
        // With nametags off, the marked zombie must get no tag, even though hostile marks it.
        assertFalse(Frame.hud().contains("text Zombie · 2m"), Frame.hud().toString());
        VisualsByDaldebex.config().module("nametags").enabled = true;
        Frame.run("tick");
        assertTrue(Frame.hud().contains("text Zombie · 2m"), Frame.hud().toString());
        Frame.stop("hostile");
        VisualsByDaldebex.config().module("hostile").enabled = hostile;
        VisualsByDaldebex.config().module("nametags").enabled = was;
    }

    /** The labels drawn this frame over Alex (not over other players, such as a practice bot). */
    private static List<String> alexLabels() {
        // The filter is on the prefix, so a label with a ping suffix still matches while other
        // players' labels drop out.
        return Frame.CLIENT.field_1769.queue.labels.stream().filter(l -> l.startsWith("Alex")).toList();
    }
}
