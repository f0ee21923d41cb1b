/*
 * Puts a shulker box ten blocks above the player's feet and, after only ten ticks, expects nearby
 * highlights to list it. The block scan would not reach that height so soon, so the assert passing
 * shows that the block-entity pass supplied the box.
 */
package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import java.util.List;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Nearby-block highlights take storage from the world's block entities every ten ticks, ahead of the block scan. */
class StorageHighlightsTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aShulkerBoxIsHighlightedFromItsBlockEntity() {
        run("leave", "join");
        VisualConfig.ModuleState blocks = VisualsByDaldebex.config().module("blocks");
        blocks.values.put("mode", "Nearby blocks");
        blocks.enabled = true;
        try {
            // Ten blocks up: the scan, a layer at a time from the bottom, reaches it only after some fifty ticks.
            run("block 0 74 0 red_shulker_box", "tick 10");
            assertEquals(List.of(new class_2338(0, 74, 0)), BlockHighlights.nearest(class_310.method_1551()).stream().map(BlockHighlights.Highlight::pos).toList());
        } finally {
            // Off again and back in Crosshair mode, the same state BlockHighlightsTest leaves
            // behind.
            blocks.enabled = false;
            blocks.values.put("mode", "Crosshair");
            run("leave");
        }
    }
}
