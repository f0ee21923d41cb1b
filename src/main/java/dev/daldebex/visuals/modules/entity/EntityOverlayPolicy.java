/*
 * Combines the target module's and the nametags module's settings into one yes-or-no answer about
 * whether the overlay draws a tag. It keeps no state.
 */
package dev.daldebex.visuals.modules.entity;

import dev.daldebex.visuals.config.VisualConfig;

/**
 * Says whether the mod's overlay draws an entity's name tag, so the vanilla label can be hidden
 * without leaving the entity unnamed or naming it twice.
 */
public final class EntityOverlayPolicy {
    /**
     * The checks OverlayRenderer and ItemEsp make before drawing a tag. Both are HUD elements, so
     * nothing is drawn with the HUD hidden; a target its own module hides gets no tag; the nametag
     * range and "Visible only" apply to both; item names also need the items module's "labels"
     * flag. The caller has already checked that nametags are on.
     */
    public static boolean replacesLabel(VisualConfig.ModuleState target, VisualConfig.ModuleState nametags, boolean item, double distance, boolean visible, boolean hudHidden) {
        // Example: an item 30 blocks away, out of sight, with "labels" on, a nametag distance of
        // 64 and nametag "depth" off gets a tag unless its own module's depth is "Visible Only".
        return !hudHidden && target.enabled && (visible || !target.text("depth").equals("Visible Only")) && (!item || target.flag("labels"))
                && distance <= nametags.number("distance") && (visible || !nametags.flag("depth"));
    }

    private EntityOverlayPolicy() {}
}
