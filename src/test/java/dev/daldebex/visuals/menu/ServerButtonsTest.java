package dev.daldebex.visuals.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_500;
import net.minecraft.class_641;
import net.minecraft.class_642;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** The server browser's buttons press the multiplayer screen's own: Join joins the selected server, Delete removes it, Back leaves. */
class ServerButtonsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void joinDeleteAndBackActOnTheSelectedServer() {
        class_310 client = class_310.method_1551();
        Host.input("leave");
        VisualsByDaldebex.config().module("menu").enabled = true;
        class_641 saved = new class_641();
        class_642 server = new class_642("Loopback Realm", "127.0.0.1:25570", class_642.class_8678.field_45611);
        saved.method_2988(server, false);
        try {
            client.method_1507(new class_500(new class_442()));
            // The edit and delete labels are untranslated keys cut to their buttons.
            assertTrue(Drawn.texts().keySet().containsAll(java.util.List.of("Join", "Direct", "Add", "selectServer.e", "selectServer.d", "↻", "Back")), Drawn.texts().keySet().toString());
            Drawn.click("Loopback Realm");
            Drawn.click("Join");
            assertNull(client.field_1755);
            assertEquals(server, client.method_1558());
            assertTrue(Host.OUTPUT.contains("connected to 127.0.0.1:25570"), Host.OUTPUT.toString());

            Host.input("leave");
            client.method_1507(new class_500(new class_442()));
            Drawn.click("Loopback Realm");
            Drawn.click("selectServer.d");
            assertFalse(Drawn.texts().containsKey("Loopback Realm"), Drawn.texts().keySet().toString());
            Drawn.click("Back");
            assertTrue(client.field_1755 instanceof class_442 || client.field_1755 instanceof DaldebexTitleScreen, String.valueOf(client.field_1755));
        } finally {
            saved.remove(server);
            client.method_1507(null);
            Host.input("leave");
        }
    }
}
