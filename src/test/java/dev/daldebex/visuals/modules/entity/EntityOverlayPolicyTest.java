/*
 * Calls EntityOverlayPolicy.replacesLabel with hand-built ModuleState objects: the first for the
 * entity's overlay module, the second for the tags module, then an item flag, a distance and two
 * further flags. The cases show that the label is replaced only when the overlay is enabled, the
 * distance is within the tags' 96.0, the tags' depth is off and the overlay's depth and flags
 * allow it, with items also needing labels on. state() builds an enabled ModuleState holding the
 * given key-value pairs.
 */
package dev.daldebex.visuals.modules.entity;

import static dev.daldebex.visuals.modules.entity.EntityOverlayPolicy.replacesLabel;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.config.VisualConfig;

import org.junit.jupiter.api.Test;

class EntityOverlayPolicyTest {

    @Test
    void replacesTheVanillaLabelOnlyWhenTheOverlayDrawsOne() {
        VisualConfig.ModuleState hostile = state("depth", "Through Walls");
        VisualConfig.ModuleState tags = state("distance", 96.0, "depth", false);
        assertTrue(replacesLabel(hostile, tags, false, 40, false, false));
        assertFalse(replacesLabel(hostile, tags, false, 40, true, true));
        // 97 is past the tags' distance of 96.0, so no label is replaced.
        assertFalse(replacesLabel(hostile, tags, false, 97, true, false));
        VisualConfig.ModuleState seenTags = state("distance", 96.0, "depth", true);
        // Only the tags' depth changed from the first case, which gave true.
        assertFalse(replacesLabel(hostile, seenTags, false, 40, false, false));
        // With depth set to "Visible Only", the flags that gave true in the first case give false.
        assertFalse(replacesLabel(state("depth", "Visible Only"), tags, false, 40, false, false));
        hostile.enabled = false;
        assertFalse(replacesLabel(hostile, tags, false, 40, true, false));
    }

    @Test
    void itemNamesNeedTheItemLabels() {
        VisualConfig.ModuleState tags = state("distance", 96.0, "depth", false);
        // For items, "Visible Only" with the fifth argument true still replaces the label when
        // labels is on.
        assertTrue(replacesLabel(state("depth", "Visible Only", "labels", true), tags, true, 10, true, false));
        assertFalse(replacesLabel(state("depth", "Visible Only", "labels", false), tags, true, 10, true, false));
    }

    private static VisualConfig.ModuleState state(Object... pairs) {
        VisualConfig.ModuleState state = new VisualConfig.ModuleState();
        state.enabled = true;
        // pairs alternate key then value; an odd count throws on pairs[i + 1].
        for (int i = 0; i < pairs.length; i += 2) state.values.put((String) pairs[i], pairs[i + 1]);
        return state;
    }
}
