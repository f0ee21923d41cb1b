/*
 * Checks joining and leaving the flat world through Host input and the lines Host appends to
 * OUTPUT. The first test enables the menu and waypoint modules. It expects the first three lines
 * after join to be a screen opening, its closing and the join message. It also expects
 * SmartWaypoints to be scoped to the world's save folder, with a store and a dimension scale of 1.
 * The second test opens the pause menu, clicks its third row at computed coordinates, and expects
 * two screens and no world left behind.
 */
package dev.daldebex.visuals.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.waypoints.SmartWaypoints;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Joining the flat world is a singleplayer world: it loads behind the loading screen, has a save folder, and saves on the way out. */
class SingleplayerWorldTest {
    private final class_310 client = class_310.method_1551();

    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /**
     * Copies the lines added since from, so output written later can't change the list being
     * compared.
     */
    private static List<String> after(int from) {
        return List.copyOf(Host.OUTPUT.subList(from, Host.OUTPUT.size()));
    }

    @Test
    void joiningLoadsBehindTheGlassLoadingScreenAndWaypointsKeepToTheSaveFolder() {
        Host.input("leave");
        VisualsByDaldebex.config().module("menu").enabled = true;
        VisualsByDaldebex.config().module("smartwaypoints").enabled = true;
        try {
            int before = Host.OUTPUT.size();
            Host.input("join");
            Host.input("tick");
            assertEquals(List.of("screen: class_3928", "screen closed", "joined the flat world"), after(before).subList(0, 3));
            // The parent of the config folder, plus saves/New World, normalized, is the path the
            // scope must carry after "world:".
            String save = FabricLoader.getInstance().getConfigDir().toAbsolutePath().getParent().resolve("saves/New World").normalize().toString();
            assertEquals("world:" + save, SmartWaypoints.scope());
            // error() is only the failure message, shown when store() is null.
            assertNotNull(SmartWaypoints.store(), SmartWaypoints.error());
            assertEquals(1.0, SmartWaypoints.dimensionScale());
        } finally {
            // Only smartwaypoints is turned off again; menu stays enabled for later tests.
            VisualsByDaldebex.config().module("smartwaypoints").enabled = false;
        }
    }

    @Test
    void saveAndQuitFromThePauseMenuShowsTheSavingScreenThenTheTitle() {
        Host.input("leave");
        Host.input("join");
        Host.input("key ESCAPE");
        int w = client.method_22683().method_4486(), h = client.method_22683().method_4502();
        int before = Host.OUTPUT.size();
        // The pause menu's third row, "Save & Quit" in a singleplayer world.
        Host.input("click " + w / 2 + " " + (Math.max(4, (h - 53) / 2) + 45));
        assertEquals(List.of("screen: class_424", "screen: DaldebexTitleScreen"), after(before));
        assertFalse(client.method_1542());
        assertTrue(client.field_1687 == null);
        client.method_1507(null);
    }
}
