// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** Properties shared by several blocks and fluids. */
public class class_2741 {
    public class_2741() {}
    public static net.minecraft.class_2746 field_12480 = new class_2746("falling");
    public static net.minecraft.class_2754<net.minecraft.class_2756> field_12533 = new class_2754<>("half");
    public static net.minecraft.class_2746 field_12548 = new class_2746("lit");
}
