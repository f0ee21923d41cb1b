/*
 * Reads the overlay texel that a hit zombie is drawn with, to check the hurt tint. It is
 * 0xB2FF0000 by default, 0xB2FF7A1A once vanillaHitTint is true, and gone after the hurt ends. The
 * module's enabled flag is saved first and restored at the end, since stop always turns it off.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.daldebex.visuals.VisualsByDaldebex;
import net.minecraft.class_1011;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** A hurt mob is drawn with the overlay's hurt band: red, or Hit Effects' custom hurt tint. */
class HurtTintFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void aHitZombieIsTintedWithTheCustomHurtTint() {
        boolean was = VisualsByDaldebex.config().module("hitfx").enabled;
        Frame.start("hitfx");
        Frame.run("spawn zombie", "tick", "attack", "tick");
        assertEquals(0xB2FF0000, tint("zombie.png"), "vanilla red");
        Object tint = Frame.set("hitfx", "vanillaHitTint", true);
        Frame.run("tick 12");
        // Twelve ticks outlast the hurt. OR-ing in the top byte ignores alpha, so only the colour
        // must be white.
        assertEquals(0xFFFFFFFF, tint("zombie.png") | 0xFF000000, "no tint once the hurt is over");
        Frame.run("attack", "tick");
        assertEquals(0xB2FF7A1A, tint("zombie.png"), "the custom hurt tint");
        Frame.set("hitfx", "vanillaHitTint", tint);
        Frame.run("tick");
        Frame.stop("hitfx");
        VisualsByDaldebex.config().module("hitfx").enabled = was;
    }

    /** The overlay texel the first submission drawn with the texture is tinted by. */
    private static int tint(String texture) {
        var queue = Frame.CLIENT.field_1769.queue;
        class_1011 overlay = Frame.CLIENT.field_1773.method_22975().field_21013.method_4525();
        for (int i = 0; i < queue.layers.size(); i++)
            if (queue.layers.get(i).toString().contains(texture)) return overlay.method_61940(queue.overlays.get(i) & 0xFFFF, queue.overlays.get(i) >>> 16);
        throw new AssertionError("no " + texture + " in " + Frame.layers());
    }
}
