/*
 * Switches the music module and the "Now Playing" widget together, unhiding the widget when
 * enabling and hiding it when disabling. Without that widget entry, only the module flag changes.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.config.VisualConfig;

/** Keeps the music module and its widget switched together. */
public final class MusicControls {
    public static void setEnabled(VisualConfig configuration, boolean requested) {
        configuration.module("music").enabled = requested;
        VisualConfig.HudState widget = configuration.widgets.get("Now Playing");
        if (widget != null) { widget.enabled = requested; widget.hidden = !requested; }
    }
    private MusicControls() {}
}
