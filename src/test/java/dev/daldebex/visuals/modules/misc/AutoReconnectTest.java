/*
 * Opens the multiplayer screen and connects to a direct address, then forces a disconnect with
 * autoreconnect on and a 1 second delay. The disconnect screen must show the countdown text. After
 * 1.1 s and one tick, the output must record a new connection, and the client's current server
 * entry must hold the same address. The module's values map is copied first and restored whole in
 * the finally block, so any keys the test overwrites do not leak.
 */
package dev.daldebex.visuals.modules.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import net.minecraft.class_442;
import net.minecraft.class_500;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;

/** Auto Reconnect: after the server joined from the browser's Direct connection drops the connection, the disconnect screen counts down and joins it again. */
class AutoReconnectTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aDroppedServerIsJoinedAgainAfterTheDelay() throws Exception {
        class_310 client = class_310.method_1551();
        var module = VisualsByDaldebex.config().module("autoreconnect");
        Host.input("leave");
        VisualsByDaldebex.config().module("menu").enabled = true;
        var values = new java.util.LinkedHashMap<>(module.values);
        module.enabled = true;
        module.values.put("delay", 1.0);
        module.values.put("countdown", true);
        try {
            client.method_1507(new class_500(new class_442()));
            Drawn.click("Direct");
            // This typed address is what the reconnect must reuse; both final assertions compare
            // against the same string.
            Host.input("type 127.0.0.1:25571");
            Drawn.click("selectServer.select");
            Host.input("disconnect");
            // The failure message lists every drawn text, so a wrongly worded countdown shows up
            // in the report.
            assertTrue(Drawn.texts().containsKey("Reconnecting in 1s"), Drawn.texts().keySet().toString());
            int before = Host.OUTPUT.size();
            // 1100 ms is just over the 1.0 s delay, so one tick afterwards is enough for the
            // reconnect to have fired.
            Thread.sleep(1100);
            Host.input("tick");
            assertTrue(Host.OUTPUT.subList(before, Host.OUTPUT.size()).contains("connected to 127.0.0.1:25571"), Host.OUTPUT.toString());
            assertEquals("127.0.0.1:25571", client.method_1558().field_3761);
        } finally {
            module.enabled = false;
            // clear then putAll restores exactly the earlier map, and also drops any key that was
            // not there before.
            module.values.clear();
            module.values.putAll(values);
            Host.input("leave");
        }
    }
}
