/*
 * With a second player, Alex, spawned and TAB held, checks that the player list draws both
 * "Player" and "Alex". It then enables namechanger under "Nick" and, after one tick, expects
 * "Nick" and "Alex" with no "Player". The finally block disables the module, restores the previous
 * name, releases TAB and leaves the world.
 */
package dev.daldebex.visuals.modules.cosmetics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;
import standin.host.Live;

/** The player list held open with TAB names each player; Name Changer renames the player's own entry. */
class PlayerListNameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void theOwnEntryShowsTheNickname() {
        var module = VisualsByDaldebex.config().module("namechanger");
        // The name is set here, but the module stays off until after the first check, so that
        // check sees the list unrenamed.
        Object old = module.values.put("name", "Nick");
        try {
            Live.run("leave", "join", "spawn player Alex", "press TAB", "tick");
            List<String> hud = class_310.method_1551().field_1773.gui.drawn;
            assertTrue(hud.contains("text Player") && hud.contains("text Alex"), hud.toString());
            module.enabled = true;
            Live.run("tick");
            hud = class_310.method_1551().field_1773.gui.drawn;
            // Alex still shows, so only the player's own entry is renamed.
            assertTrue(hud.contains("text Nick") && hud.contains("text Alex") && !hud.contains("text Player"), hud.toString());
        } finally {
            module.enabled = false;
            module.values.put("name", old);
            Live.run("release TAB", "leave");
        }
    }
}
