/*
 * Checks entities drawn through the render dispatcher. Item physics should lay a dropped sword
 * flat on the ground, crystal skins should change the crystal's material or texture, and hostile
 * ESP should outline a zombie. Each test compares the vanilla frame with the module's frame and
 * puts back the settings and enabled flags it changed.
 */
package dev.daldebex.visuals.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import standin.host.Host;

/** The world's entities each frame, through the entity render dispatcher. */
class EntityFrameTest {
    @BeforeAll
    static void start() throws Exception {
        Host.boot();
    }

    @Test
    void itemPhysicsLaysTheDroppedItemDown() {
        Frame.start(null);
        Frame.run("spawn item diamond_sword", "tick 2");
        // Turning the model's local up axis by the item pose shows its tilt: y = 1 is upright and
        // y = 0 is lying flat.
        Vector3f up = Frame.pose("item/minecraft:diamond_sword").transformDirection(new Vector3f(0, 1, 0)).normalize();
        assertEquals(1, up.y, 1e-3, "the vanilla item stands upright, turning");
        float bob = aboveGround();
        // The vanilla item floats between the ground and 0.2 blocks above it.
        assertTrue(bob >= -1e-3 && bob <= 0.2, "the vanilla item bobs above the ground: " + bob);
        Frame.start("itemphysics");
        Frame.run("spawn item diamond_sword", "tick 2");
        up = Frame.pose("item/minecraft:diamond_sword").transformDirection(new Vector3f(0, 1, 0)).normalize();
        assertEquals(0, up.y, 1e-3, "lying flat on the ground");
        // Lying flat, the sword's lowest corner is 0.012 blocks above the ground.
        assertEquals(0.012, aboveGround(), 1e-3, "resting on the ground");
        // Turns align off and doubles the scale; the dropped item must still rest on the ground at
        // the same height.
        Object align = Frame.set("itemphysics", "align", false), scale = Frame.set("itemphysics", "scale", 2.0);
        Frame.start("itemphysics");
        Frame.run("spawn item diamond_sword", "tick 2");
        assertEquals(0.012, aboveGround(), 1e-3, "twice the size, unaligned, resting on the ground");
        Frame.set("itemphysics", "align", align);
        Frame.set("itemphysics", "scale", scale);
        Frame.stop("itemphysics");
    }

    /** How far above the ground under the player's feet the dropped sword's lowest drawn corner is. */
    private static float aboveGround() {
        // The pose maps model corners into camera-relative space. Adding the camera's y gives a
        // world height, and subtracting the player's feet y gives the height above the ground they
        // stand on. For example, -1.608 + 65.62 - 64 = 0.012.
        Matrix4f pose = Frame.pose("item/minecraft:diamond_sword");
        float lowest = Float.MAX_VALUE;
        // Frame.corner gives the eight corners of the model's box; the lowest one after the
        // transform is kept.
        for (int i = 0; i < 8; i++) lowest = Math.min(lowest, pose.transform(Frame.corner(i)).y);
        return (float) (lowest + Frame.CLIENT.field_1773.method_19418().method_19326().field_1351 - Frame.CLIENT.field_1724.method_23318());
    }

    @Test
    void crystalSkinsDrawTheCrystalWithTheirMaterial() {
        Frame.start(null);
        boolean was = dev.daldebex.visuals.VisualsByDaldebex.config().module("crystals").enabled;
        dev.daldebex.visuals.VisualsByDaldebex.config().module("crystals").enabled = false;
        Frame.run("spawn end_crystal", "tick");
        // Module off: the game's own crystal texture is drawn, and no material layer.
        assertTrue(Frame.drew("end_crystal.png") && !Frame.drew("material_false"), Frame.layers().toString());
        Frame.start("crystals");
        Frame.run("spawn end_crystal", "tick");
        assertTrue(Frame.drew("material_false"), Frame.layers().toString());
        // An imported skin restyles the game's crystal texture.
        Object skin = Frame.set("crystals", "skin", "Imported Neon");
        Frame.run("tick");
        assertTrue(Frame.drew("visualbyaxolbtc:dynamic/imported_crystal"), Frame.layers().toString());
        Frame.set("crystals", "skin", skin);
        Frame.stop("crystals");
        dev.daldebex.visuals.VisualsByDaldebex.config().module("crystals").enabled = was;
    }

    @Test
    void hostileEspOutlinesTheZombie() {
        // From the module off (it starts on); put back as found.
        boolean was = dev.daldebex.visuals.VisualsByDaldebex.config().module("hostile").enabled;
        dev.daldebex.visuals.VisualsByDaldebex.config().module("hostile").enabled = false;
        Frame.start(null);
        Frame.run("spawn zombie", "tick");
        assertEquals(0, outline("zombie.png"));
        Frame.start("hostile");
        Frame.run("spawn zombie", "tick");
        assertNotEquals(0, outline("zombie.png"));
        Frame.stop("hostile");
        dev.daldebex.visuals.VisualsByDaldebex.config().module("hostile").enabled = was;
    }

    /**
     * Returns the outline value of the first layer naming the texture, taken from the outlines
     * list at the same index; 0 means the entity is drawn without an outline. Throws if no such
     * layer was drawn.
     */
    private static int outline(String texture) {
        for (int i = 0; i < Frame.CLIENT.field_1769.queue.layers.size(); i++)
            if (Frame.CLIENT.field_1769.queue.layers.get(i).toString().contains(texture)) return Frame.CLIENT.field_1769.queue.outlines.get(i);
        throw new AssertionError("no " + texture + " in " + Frame.layers());
    }
}
