/*
 * Boots the client and plays a short script through menus and a world. It then checks the
 * identifiers recorded in class_3300.ASKED: each one outside the minecraft namespace must exist on
 * the class path under assets.
 */
package dev.daldebex.visuals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The resources the start and the first frames ask the client for are all shipped. */
class ResourcesTest {
    @Test
    void everyResourceTheStartAndTheFirstFramesAskForIsOnTheClassPath() throws Exception {
        Host.boot();
        // Sounds are enabled so that sound lookups happen too; the finally block turns them off
        // again even if a step throws.
        VisualsByDaldebex.config().module("sounds").enabled = true;
        try {
            Host.input("tick");
            class_310.method_1551().method_1507(null);
            // Opens and closes the studio, joins, runs three ticks and leaves, so both menu frames
            // and world frames request resources.
            for (String line : List.of("key RIGHT_SHIFT", "tick", "key ESCAPE", "join", "tick 3", "leave"))
                Host.input(line);
        } finally {
            VisualsByDaldebex.config().module("sounds").enabled = false;
        }
        // Proves that the sounds module actually played, so sound identifiers were requested.
        assertTrue(Host.OUTPUT.contains("sound: visualbyaxolbtc:custom.open1"), String.join("\n", Host.OUTPUT));
        // The recorded set is copied before filtering; each id maps to assets/<first part>/<second
        // part>, so x and y.png give assets/x/y.png.
        List<class_2960> missing = List.copyOf(class_3300.ASKED).stream()
                .filter(id -> ClassLoader.getSystemResource("assets/" + id.method_12836() + "/" + id.method_12832()) == null)
                // The game's own textures (skins, glint, equipment) come with the game, not with the mod.
                .filter(id -> !id.method_12836().equals("minecraft")).toList();
        assertEquals(List.of(), missing);
    }
}
