package dev.daldebex.visuals.gui.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.gui.screens.StudioScreen;
import java.lang.reflect.Field;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The wheel, through the mouse handler, turns the page of the Studio panel standing in the world. */
class WorldStudioScrollTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theWheelTurnsTheInWorldStudiosPage() throws Exception {
        Host.input("leave");
        Host.input("join");
        Host.input("key RIGHT_SHIFT");
        Host.input("tick");
        try {
            assertTrue(WorldStudio.active());
            Field page = StudioScreen.class.getDeclaredField("page");
            page.setAccessible(true);
            assertTrue(WorldStudio.capturesActions());
            int before = page.getInt(WorldStudio.screen());
            Host.input("scroll 427 240 -1");
            assertEquals(before + 1, page.getInt(WorldStudio.screen()));
        } finally {
            WorldStudio.close();
            Host.input("leave");
        }
    }
}
