package dev.daldebex.visuals.gui.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.gui.screens.StudioScreen;
import java.lang.reflect.Field;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Studio panel standing in the world takes the player's wheel (through the mouse handler) and attacks. */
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

    @Test
    void anAttackAimedAtThePanelIsHeldBack() {
        Host.input("leave");
        Host.input("join");
        Host.input("spawn zombie");
        Host.input("key RIGHT_SHIFT");
        Host.input("tick");
        try {
            Host.input("attack");
            assertEquals("attack held back", Host.OUTPUT.get(Host.OUTPUT.size() - 1));
            Host.input("key RIGHT_SHIFT");
            Host.input("tick");
            Host.input("attack");
            assertEquals("attack class_1642: passed on", Host.OUTPUT.get(Host.OUTPUT.size() - 1));
        } finally {
            WorldStudio.close();
            Host.input("leave");
        }
    }
}
