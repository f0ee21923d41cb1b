/*
 * Holds the left mouse button on a stone block and checks two things: the crack layers the last
 * frame drew, and the dynamic breaking palette texture, read at stage 2 with pixel. In the
 * palette, the first row holds the colour and the second row's low byte holds the style code. The
 * block module's settings are copied first and restored whole in the finally block, and the button
 * is released there too.
 */
package dev.daldebex.visuals.modules.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static standin.host.Live.run;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.config.VisualConfig;
import java.util.HashMap;
import java.util.List;
import net.minecraft.class_1043;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_4597;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** Holding attack on a block draws its cracks through the styled layer and the palette the Studio's colour paints, until the block breaks. */
class BreakingCracksTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The crack layers the last frame drew. */
    private static List<String> cracks() {
        // Keeps only the names of drawn layers that are either the styled breaking layers or the
        // game's crumbling layer.
        return class_4597.class_4598.drawn.stream().filter(l -> l.contains("breaking_") || l.contains("crumbling")).toList();
    }

    @Test
    void holdingAttackOnABlockDrawsStyledCracksUntilItBreaks() throws InterruptedException {
        VisualConfig.ModuleState blocks = VisualsByDaldebex.config().module("blocks");
        boolean wasOn = blocks.enabled;
        // Copies every value, so the finally block can put the map back exactly.
        var was = new HashMap<>(blocks.values);
        run("leave", "join", "block 0 65 2 stone", "look 0 0");
        blocks.enabled = true;
        blocks.values.put("breakStyle", "Glow");
        blocks.values.put("breakColor", "#FF0000");
        blocks.values.put("breakEndColor", "#0000FF");
        blocks.values.put("breakGradient", true);
        blocks.values.put("breakOpacity", 0.5);
        try {
            // Stone (hardness 1.5) takes 45 ticks by hand: after 10 the crack is at stage 2.
            run("press MOUSE_BUTTON_LEFT", "tick 10");
            // 10 of 45 ticks is about 0.22 of the way, which becomes stage 2 once multiplied by 10
            // and cut down; exactly one layer is drawn.
            assertTrue(cracks().size() == 1 && cracks().get(0).contains("breaking_2"), cracks().toString());
            // The shader reads its stage's row of the palette texture: the colour two ninths from red to blue at half opacity, and Glow (1).
            var palette = ((class_1043) class_310.method_1551().method_1531().method_4619(class_2960.method_60655("examplevisuals", "dynamic/breaking_palette"))).method_68004();
            // Alpha 0x7F is 0.5 × 255 = 127.5 cut down, and stage 2 of the nine steps after 0
            // gives the two ninths.
            assertEquals(0x7FC60038, palette.pixel(0, 0, 2));
            assertEquals(1, palette.pixel(0, 1, 2) & 255);
            blocks.values.put("breakStyle", "Hidden");
            Thread.sleep(20);
            run("tick");
            // Switching to Hidden rewrites the style byte to 4 on the next tick.
            assertEquals(4, palette.pixel(0, 1, 2) & 255);
            blocks.values.put("breakStyle", "Glow");
            // 10 + 1 + 39 = 50 ticks of holding passes stone's 45, so the block breaks.
            run("tick 39");
            assertTrue(Host.OUTPUT.contains("broke stone at 0 65 2"));
            assertTrue(class_310.method_1551().field_1687.method_8320(new class_2338(0, 65, 2)).method_26215());
            // Once the block is broken, no crack layer is drawn.
            assertEquals(List.of(), cracks());
            // Vanilla style keeps the game's crumbling layer; letting go stops the breaking and the cracks go.
            blocks.values.put("breakStyle", "Vanilla");
            // A new stone in the same place, with the button still held, starts breaking again.
            run("block 0 65 2 stone", "tick 10");
            assertTrue(cracks().size() == 1 && cracks().get(0).contains("crumbling"), cracks().toString());
            run("release MOUSE_BUTTON_LEFT", "tick");
            assertEquals(List.of(), cracks());
            // Releasing before 45 ticks leaves the stone standing.
            assertTrue(!class_310.method_1551().field_1687.method_8320(new class_2338(0, 65, 2)).method_26215());
        } finally {
            // Releasing again here covers an assert that failed while the button was held.
            run("release MOUSE_BUTTON_LEFT", "leave");
            blocks.enabled = wasOn;
            blocks.values.clear();
            blocks.values.putAll(was);
        }
    }
}
