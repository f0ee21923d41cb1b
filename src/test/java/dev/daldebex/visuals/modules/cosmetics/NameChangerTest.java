/*
 * Checks that namechanger shows "Nick" where the player's own name "Player" appears: the death
 * screen, the player list's header and footer, and chat lines already received. nicknamed() sets
 * the name value and enables the module around a lambda. In finally it disables the module, puts
 * the old name back, releases TAB and leaves the world, so each test can compare the plain text
 * with the renamed text.
 */
package dev.daldebex.visuals.modules.cosmetics;

import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import java.util.List;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Drawn;
import standin.host.Host;
import standin.host.Live;

/** Name Changer shows the local display name where the game shows the player's own: the death screen, the player list's header and footer, the chat. */
class NameChangerTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Runs the lines with the module on under the name "Nick", as the Studio sets it. */
    private static void nicknamed(Runnable lines) {
        var module = VisualsByDaldebex.config().module("namechanger");
        // put returns the previous name, which the finally block restores.
        Object old = module.values.put("name", "Nick");
        module.enabled = true;
        try {
            lines.run();
        } finally {
            module.enabled = false;
            module.values.put("name", old);
            Live.run("release TAB", "leave");
        }
    }

    @Test
    void theDeathScreenNamesTheNickname() {
        // The run without the module first confirms the death screen reads "Player died", so the
        // later "Nick died" can only come from the module.
        Live.run("leave", "join", "damage 30");
        assertTrue(Drawn.texts().containsKey("Player died"), Drawn.texts().keySet().toString());
        nicknamed(() -> {
            Live.run("leave", "join", "damage 30");
            assertTrue(Drawn.texts().containsKey("Nick died"), Drawn.texts().keySet().toString());
        });
    }

    @Test
    void thePlayerListsHeaderAndFooterNameTheNickname() {
        nicknamed(() -> {
            Live.run("leave", "join", "header Welcome Player", "footer Player online", "press TAB", "tick");
            // gui.drawn lists what the HUD drew as "text ..." entries.
            List<String> hud = class_310.method_1551().field_1773.gui.drawn;
            assertTrue(hud.contains("text Welcome Nick") && hud.contains("text Nick online"), hud.toString());
        });
    }

    @Test
    void theChatShowsItsLinesAgainUnderTheNickname() {
        // This chat line arrives before the module is on, and inside nicknamed only a tick runs
        // with no new chat, so the renamed line shows the module rewriting lines already in chat.
        Live.run("leave", "join", "chat <Player> hello there", "tick");
        assertTrue(class_310.method_1551().field_1773.gui.drawn.contains("text <Player> hello there"));
        nicknamed(() -> {
            Live.run("tick");
            List<String> hud = class_310.method_1551().field_1773.gui.drawn;
            // Requiring the old text to be gone as well shows the line was rewritten rather than
            // drawn a second time.
            assertTrue(hud.contains("text <Nick> hello there") && !hud.contains("text <Player> hello there"), hud.toString());
        });
    }
}
