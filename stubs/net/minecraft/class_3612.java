// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The fluids: water and lava, and the empty fluid of every other block. */
public class class_3612 {
    public class_3612() {}
    static final net.minecraft.class_3611 EMPTY = new class_3611("empty");
    public static net.minecraft.class_3611 field_15910 = new class_3611("water");
    static final net.minecraft.class_3611 LAVA = new class_3611("lava");
}
