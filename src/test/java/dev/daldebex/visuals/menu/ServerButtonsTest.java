/*
 * Works the server browser's buttons through the labels they draw: Add, then Edit, sets a server's
 * name and address, and Join connects to it. Direct connects to a typed address, Delete removes
 * the server, and Back leaves. Host's output shows each connection, and finally removes every
 * saved server whose name starts with "Loopback".
 */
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

/** The server browser's buttons press the multiplayer screen's own: Add and Edit set a server's name and address, Join joins the
 *  selected server, Direct joins a typed address, Delete removes a server, Back leaves. */
class ServerButtonsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void addEditJoinDirectDeleteAndBackActOnTheServers() {
        class_310 client = class_310.method_1551();
        Host.input("leave");
        VisualsByDaldebex.config().module("menu").enabled = true;
        // Used to read back the servers saved through the screen and to remove them in finally.
        class_641 saved = new class_641();
        try {
            client.method_1507(new class_500(new class_442()));
            // The edit and delete labels are untranslated keys cut to their buttons.
            assertTrue(Drawn.texts().keySet().containsAll(java.util.List.of("Join", "Direct", "Add", "selectServer.e", "selectServer.d", "↻", "Back")), Drawn.texts().keySet().toString());
            Drawn.click("Add");
            // The typing goes to the name field, which has the focus when the dialog opens.
            Host.input("type Loopback Rea");
            // The name field has the focus; the address field is clicked below its label.
            var label = Drawn.texts().get("addServer.enterIp");
            // The click lands 2 units right of and 20 below the address label, on the field under
            // it.
            Host.input("click " + (label.x + 2) + " " + (label.y + 20));
            Host.input("type 127.0.0.1:25570");
            Drawn.click("gui.done");
            Drawn.click("Loopback Rea");
            Drawn.click("selectServer.e");
            // Typing in the edit dialog appends to the name, turning "Loopback Rea" into "Loopback
            // Realm".
            Host.input("type lm");
            Drawn.click("gui.done");
            // The server just added is the last in the saved list.
            class_642 server = saved.method_2982(saved.method_2984() - 1);
            assertEquals("Loopback Realm 127.0.0.1:25570", server.field_3752 + " " + server.field_3761);
            Drawn.click("Loopback Realm");
            Drawn.click("Join");
            // Joining closes the screen, makes this server method_1558's result and prints the
            // connection to its address.
            assertNull(client.field_1755);
            assertEquals(server, client.method_1558());
            assertTrue(Host.OUTPUT.contains("connected to 127.0.0.1:25570"), Host.OUTPUT.toString());

            Host.input("leave");
            client.method_1507(new class_500(new class_442()));
            Drawn.click("Direct");
            Host.input("type 127.0.0.1:25572");
            // selectServer.select joins the address typed in the Direct dialog.
            Drawn.click("selectServer.select");
            assertTrue(Host.OUTPUT.contains("connected to 127.0.0.1:25572"), Host.OUTPUT.toString());

            Host.input("leave");
            client.method_1507(new class_500(new class_442()));
            Drawn.click("Loopback Realm");
            Drawn.click("selectServer.d");
            // The delete button removes the server at once: its name is no longer drawn.
            assertFalse(Drawn.texts().containsKey("Loopback Realm"), Drawn.texts().keySet().toString());
            Drawn.click("Back");
            // Back may end on either title screen class.
            assertTrue(client.field_1755 instanceof class_442 || client.field_1755 instanceof DaldebexTitleScreen, String.valueOf(client.field_1755));
        } finally {
            // Walks backwards so that removing an entry does not shift the ones still to be
            // checked; every Loopback server goes, including any left by an earlier run.
            for (int i = saved.method_2984() - 1; i >= 0; i--) if (saved.method_2982(i).field_3752.startsWith("Loopback")) saved.remove(saved.method_2982(i));
            client.method_1507(null);
            Host.input("leave");
        }
    }
}
