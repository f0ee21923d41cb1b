/*
 * Checks each hand module against the game's own frame: Viewmodel offsets the held item, Hand
 * Animations removes the equip dip, and Swing Customizer reshapes the swing. Custom Swords and
 * Custom Pickaxes swap the model, and Enchant Glint binds its own glint texture. Most tests draw a
 * vanilla frame with no module first, then the same lines with the module on in a fresh world.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
        // Reads the first diamond_sword draw, so each test holds only that one sword.
        return Frame.pose("diamond_sword").getTranslation(new Vector3f());
    }

    @Test
    void viewmodelMovesTheHeldItem() {
        Frame.start(null);
        Frame.run("hold diamond_sword", "tick");
        Vector3f vanilla = sword();
        Frame.start("viewmodel");
        Object old = Frame.set("viewmodel", "mainX", 0.5);
        Frame.run("hold diamond_sword", "tick");
        // mainX adds its value straight to the item's x, so 0.5 moves the sword exactly 0.5 from
        // the vanilla spot.
        assertEquals(vanilla.x + 0.5, sword().x, 1e-4);
        Frame.set("viewmodel", "mainX", old);
        Frame.stop("viewmodel");
    }

    @Test
    void handAnimationsScaleTheEquipDip() {
        Frame.start(null);
        // After two ticks the sword is still early in the raise, while the equip dip pulls it
        // down.
        Frame.run("hold diamond_sword", "tick 2");
        float vanilla = sword().y;
        Frame.start("handanimations");
        // A depth of 0 removes the dip, so at the same moment the sword sits above the vanilla
        // one.
        Object old = Frame.set("handanimations", "depth", 0.0);
        Frame.run("hold diamond_sword", "tick 2");
        assertTrue(sword().y > vanilla, "no dip: " + sword().y + " above " + vanilla);
        Frame.set("handanimations", "depth", old);
        Frame.stop("handanimations");
    }

    @Test
    void swingCustomizerReshapesTheSwing() {
        Frame.start(null);
        Frame.run("hold diamond_sword", "attack", "tick");
        var vanilla = Frame.pose("diamond_sword");
        Frame.start("swing");
        Frame.run("hold diamond_sword", "attack", "tick");
        // Matrix4f.equals compares every element, so any change the swing makes to the pose
        // counts.
        assertNotEquals(vanilla, Frame.pose("diamond_sword"));
        Frame.stop("swing");
    }

    @Test
    void customSwordsShowTheSwordModel() {
        Frame.start("customswords");
        Frame.run("hold diamond_sword", "tick");
        assertTrue(Frame.drew("visualbyaxolbtc:item/swords/"), Frame.layers().toString());
        Frame.stop("customswords");
    }

    @Test
    void customToolsShowTheToolModel() {
        Frame.start("custompickaxes");
        Frame.run("hold diamond_pickaxe", "tick");
        // The vanilla pickaxe model must be absent, with a mod model drawn in its place.
        assertFalse(Frame.drew("item/minecraft:diamond_pickaxe"), Frame.layers().toString());
        assertTrue(Frame.drew("item/visualbyaxolbtc:"), Frame.layers().toString());
        Frame.stop("custompickaxes");
    }

    @Test
    void enchantGlintDrawsWithTheModsGlint() {
        Frame.start(null);
        Frame.run("hold diamond_sword enchanted", "tick");
        // Vanilla already draws a glint layer, so the layer alone can't tell the two apart. The
        // bound textures can.
        assertTrue(Frame.drew("enchanted_glint_item"), Frame.layers().toString());
        assertFalse(Frame.CLIENT.field_1769.queue.bound.contains(EnchantGlint.texture()));
        Frame.start("enchantglint");
        Frame.run("hold diamond_sword enchanted", "tick");
        assertTrue(Frame.CLIENT.field_1769.queue.bound.contains(EnchantGlint.texture()));
        Frame.stop("enchantglint");
    }
}
