/*
 * A widget with no entry is never visible. "Now Playing" defers to MusicVisibility. Any other
 * widget must be enabled and not hidden, and also needs either editor mode or the hud module
 * switched on.
 */
package dev.daldebex.visuals.hud;

import dev.daldebex.visuals.config.VisualConfig;

/** Separates interactive placement mode from the actual live visibility decision. */
public final class HudVisibility {
    public static boolean visible(VisualConfig c, String name, boolean hasTrack, boolean editor) {
        VisualConfig.HudState w = c.widgets.get(name); if (w == null) return false;
        if (name.equals("Now Playing")) return MusicVisibility.visible(c.on("music"), w.hidden, hasTrack, c.module("music").flag("idle"), editor);
        return (editor || c.on("hud")) && !w.hidden && w.enabled;
    }
    private HudVisibility() {}
}
