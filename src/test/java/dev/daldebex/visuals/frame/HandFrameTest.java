package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import dev.daldebex.visuals.modules.glint.EnchantGlint;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The first-person hand of each frame, through the held-item renderer. */
class HandFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** Where the held sword was drawn this frame, from the camera. */
    private static Vector3f sword() {
        return Frame.pose("diamond_sword").getTranslation(new Vector3f());
    }

    @Test
    void viewmodelMovesTheHeldItem() {
        Frame.start(null);
        Frame.run("hold diamond_sword", "tick");
        Vector3f vanilla = sword();
        Frame.start("viewmodel");
        VisualsByDaldebex.config().module("viewmodel").values.put("mainX", 0.5);
        Frame.run("hold diamond_sword", "tick");
        assertEquals(vanilla.x + 0.5, sword().x, 1e-4);
        VisualsByDaldebex.config().module("viewmodel").values.remove("mainX");
        Frame.stop("viewmodel");
    }

    @Test
    void handAnimationsScaleTheEquipDip() {
        Frame.start(null);
        Frame.run("hold diamond_sword", "tick");
        float vanilla = sword().y;
        Frame.start("handanimations");
        VisualsByDaldebex.config().module("handanimations").values.put("depth", 0.0);
        Frame.run("hold diamond_sword", "tick");
        assertTrue(sword().y > vanilla, "no dip: " + sword().y + " above " + vanilla);
        VisualsByDaldebex.config().module("handanimations").values.remove("depth");
        Frame.stop("handanimations");
    }

    @Test
    void swingCustomizerTurnsTheHeldItem() {
        Frame.start(null);
        Frame.run("hold diamond_sword", "tick");
        var vanilla = Frame.pose("diamond_sword");
        Frame.start("swing");
        Frame.run("hold diamond_sword", "tick");
        assertNotEquals(vanilla, Frame.pose("diamond_sword"));
        Frame.stop("swing");
    }

    @Test
    void customSwordsShowTheSwordModel() {
        Frame.start("customswords");
        Frame.run("hold diamond_sword", "tick");
        assertTrue(Frame.drew("visualbyaxolbtc:swords/"), Frame.layers().toString());
        Frame.stop("customswords");
    }

    @Test
    void enchantGlintDrawsWithTheModsGlint() {
        Frame.start(null);
        Frame.run("hold diamond_sword enchanted", "tick");
        assertTrue(Frame.drew("enchanted_glint_item"), Frame.layers().toString());
        assertFalse(Frame.CLIENT.field_1769.queue.bound.contains(EnchantGlint.texture()));
        Frame.start("enchantglint");
        Frame.run("hold diamond_sword enchanted", "tick");
        assertTrue(Frame.CLIENT.field_1769.queue.bound.contains(EnchantGlint.texture()));
        Frame.stop("enchantglint");
    }
}
