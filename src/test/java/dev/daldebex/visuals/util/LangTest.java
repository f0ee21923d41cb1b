/*
 * Drives the Studio the way a player would: right shift opens it, then clicks at fixed window
 * positions pick the Setup tab, the Language button and the Deutsch row. It then checks the
 * config's language code, Lang's display name, and a plain and a formatted translation. The
 * positions depend on the screen layout, so moving those widgets breaks the test.
 */
package dev.daldebex.visuals.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_310;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The Studio's language, chosen as a player chooses it in the Setup tab. */
class LangTest {
    @Test
    void choosingDeutschInTheSetupTabTranslatesTheStudio() throws Exception {
        Host.boot();
        class_310.method_1551().method_1507(null);
        // Right Shift opens the Studio; then the Setup tab, its Language button, and the "Deutsch" row.
        for (String line : new String[] {"leave", "tick", "key RIGHT_SHIFT", "tick", "click 520 70", "tick", "click 533 326", "tick", "click 533 356", "tick"})
            Host.input(line);
        try {
            assertEquals("de_de", VisualsByDaldebex.config().language);
            assertEquals("Deutsch", Lang.displayName());
            assertEquals("Einrichtung", Lang.tr("tab.setup", "Setup"));
            assertEquals("Sprache  /  Deutsch", Lang.fmt("setup.language", "Language  /  %s", Lang.displayName()));
        } finally {
            // Resets language to auto and reloads Lang so later tests read the default strings,
            // then returns to the Visuals tab and closes the Studio with escape.
            VisualsByDaldebex.config().language = "auto";
            Lang.reload();
            // Back on the Visuals tab, which the next Studio opens on.
            Host.input("click 60 70");
            Host.input("key ESCAPE");
        }
    }
}
