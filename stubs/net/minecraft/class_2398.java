// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The game's particle types that the mod names, each its own object. */
public class class_2398 {
    public class_2398() {}
    /**
     * These types are never registered here, so unlike the game's they have no id.
     */
    public static net.minecraft.class_2400 field_11205 = new class_2400(false);
    public static net.minecraft.class_2400 field_11208 = new class_2400(false);
    public static net.minecraft.class_2394 field_11251 = new class_2400(false);
    public static net.minecraft.class_2394 field_11214 = new class_2400(false);
    public static net.minecraft.class_2396<net.minecraft.class_2388> field_11217 = new class_2396<>();
    public static net.minecraft.class_2400 field_11220 = new class_2400(false);
    /** The explosion emitter an explosion packet carries, and the explosion puff it emits. */
    public static final class_2400 EXPLOSION_EMITTER = new class_2400(false), EXPLOSION = new class_2400(false);
}
