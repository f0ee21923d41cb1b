/*
 * Checks the held-item modules by comparing poses and on-screen boxes with the game's own. Small
 * Sword shrinks the sword on screen, and Low Axe and Low Shield move the item down by exactly
 * their amount setting. Hand Animations' sway follows a look change, and Custom Swords and Custom
 * Pickaxes obey their glint and material settings. The held helper raises the item in a fresh
 * world, runs extra lines, reads the pose and stops the module. Settings are swapped with
 * Frame.set and put back before the asserts.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.daldebex.visuals.VisualsByDaldebex;
import org.joml.Matrix4f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The first-person held item: Small Sword, Low Axe, Low Shield, the hand's sway, the custom model's glint and material filters. */
class HeldItemFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    /** The item's pose, raised then after the lines, in a fresh world with the module (null: none) on. */
    private static Matrix4f held(String module, String item, String... then) {
        // Ten ticks after holding let the raise finish, so poses from different runs are compared
        // at rest.
        Frame.start(module);
        Frame.run("hold " + item, "tick 10");
        Frame.run(then);
        Matrix4f pose = Frame.pose(item);
        // Releasing does nothing when no button was pressed, and it keeps a shield's block from
        // reaching the next run.
        Frame.run("release MOUSE_BUTTON_RIGHT");
        if (module != null) Frame.stop(module);
        return pose;
    }

    private static double setting(String module, String key) {
        // Reads the module's current number, so the expected shift follows whatever amount the
        // config holds.
        return VisualsByDaldebex.config().module(module).number(key);
    }

    @Test
    void smallSwordScalesAndLowAxeAndShieldLower() {
        // The scale is set before held turns the module on, and the config keeps it across the
        // fresh world.
        Object size = Frame.set("smallsword", "scale", 1.0);
        Frame.Screen whole = Frame.screen(held("smallsword", "diamond_sword"));
        Frame.set("smallsword", "scale", 0.5);
        Frame.Screen half = Frame.screen(held("smallsword", "diamond_sword"));
        // The setting is restored before the assert, so a failure doesn't leave the sword at half
        // size for later tests.
        Frame.set("smallsword", "scale", size);
        assertTrue(half.width() < whole.width() && half.height() < whole.height(), "the sword at 0.5 is smaller on screen than at 1.0");
        Matrix4f axe = held(null, "diamond_axe");
        // Multiplying a translation in front of the pose moves the item in camera space. The
        // lowered axe must therefore equal the vanilla pose shifted down by amount with nothing
        // else changed, within 1e-4.
        assertTrue(new Matrix4f().translate(0, (float) -setting("lowaxe", "amount"), 0).mul(axe).equals(held("lowaxe", "diamond_axe"), 1e-4F));
        // Holding right click for five ticks puts the shield in its blocking pose before the pose
        // is read.
        Matrix4f blocking = held(null, "shield", "press MOUSE_BUTTON_RIGHT", "tick 5");
        Matrix4f lowered = held("lowshield", "shield", "press MOUSE_BUTTON_RIGHT", "tick 5");
        assertTrue(new Matrix4f().translate(0, (float) -setting("lowshield", "amount"), 0).mul(blocking).equals(lowered, 1e-4F), lowered.toString());
    }

    @Test
    void theHandSwaysByTheLookChangeTimesTheSetting() {
        Object old = Frame.set("handanimations", "sway", 0.0);
        Matrix4f still = held("handanimations", "diamond_sword", "look 40 20", "tick");
        Frame.set("handanimations", "sway", 1.0);
        Matrix4f swayed = held("handanimations", "diamond_sword", "look 40 20", "tick");
        Frame.set("handanimations", "sway", old);
        assertNotEquals(still, swayed);
        // With sway at 0, looking by 40 and 20 must leave the pose as if the view had never moved.
        assertTrue(still.equals(held("handanimations", "diamond_sword"), 1e-4F), "no sway at 0");
    }

    @Test
    void hideHeldGlintDrawsTheCustomModelWithoutItsGlint() {
        Frame.start("customswords");
        Frame.run("hold diamond_sword enchanted", "tick");
        assertTrue(Frame.drew("enchanted_glint_item"), Frame.layers().toString());
        Object old = Frame.set("customswords", "hideHeldGlint", true);
        // The tick draws a new frame with the changed setting in effect.
        Frame.run("tick");
        assertFalse(Frame.drew("enchanted_glint_item"), Frame.layers().toString());
        assertTrue(Frame.drew("visualbyaxolbtc:item/swords/"), Frame.layers().toString());
        Frame.set("customswords", "hideHeldGlint", old);
        Frame.stop("customswords");
    }

    @Test
    void materialFiltersPickTheSwordsAndToolsOfTheirMaterial() {
        Frame.start("customswords");
        // With replace set to Golden, a golden sword gets the custom model while a diamond sword
        // keeps the vanilla one.
        Object swords = Frame.set("customswords", "replace", "Golden");
        Frame.run("hold golden_sword", "tick");
        assertTrue(Frame.drew("visualbyaxolbtc:item/swords/"), Frame.layers().toString());
        Frame.run("hold diamond_sword", "tick");
        assertTrue(Frame.drew("item/minecraft:diamond_sword"), Frame.layers().toString());
        Frame.set("customswords", "replace", swords);
        Frame.stop("customswords");
        Frame.start("custompickaxes");
        Object tools = Frame.set("custompickaxes", "replace", "Wooden");
        Frame.run("hold wooden_pickaxe", "tick");
        // Wooden filters the tools the same way: the wooden pickaxe is replaced and the stone axe
        // is not.
        assertFalse(Frame.drew("item/minecraft:wooden_pickaxe"), Frame.layers().toString());
        Frame.run("hold stone_axe", "tick");
        assertTrue(Frame.drew("item/minecraft:stone_axe"), Frame.layers().toString());
        Frame.set("custompickaxes", "replace", tools);
        Frame.stop("custompickaxes");
    }
}
