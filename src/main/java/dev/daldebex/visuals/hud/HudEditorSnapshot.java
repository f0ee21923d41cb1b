/*
 * Serialises the whole configuration to JSON so an editing session can be rolled back. restore
 * takes back only the widget map and the hud and music enabled flags, so other settings changed in
 * the meantime are kept.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.config.ConfigStore;
import dev.daldebex.visuals.config.VisualConfig;

/** Captures and restores HUD placement and the HUD and music module switches. */
public final class HudEditorSnapshot {
    public static String capture(VisualConfig configuration) {
        return ConfigStore.JSON.toJson(configuration);
    }

    public static void restore(VisualConfig configuration, String value) {
        VisualConfig restored = ConfigStore.parse(value);
        configuration.widgets = restored.widgets;
        configuration.module("hud").enabled = restored.on("hud");
        configuration.module("music").enabled = restored.on("music");
    }

    private HudEditorSnapshot() {}
}
