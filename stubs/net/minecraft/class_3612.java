// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The game's fluids the mod names. */
public class class_3612 {
    public class_3612() {}
    public static net.minecraft.class_3611 field_15910 = new class_3611("water");
    static final net.minecraft.class_3611 EMPTY = class_3611.EMPTY;
    static final net.minecraft.class_3611 LAVA = new class_3611("lava");
}
