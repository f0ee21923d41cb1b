// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3481 {
    public class_3481() {}
    public static net.minecraft.class_6862<net.minecraft.class_2248> field_15503;
    public static net.minecraft.class_6862<net.minecraft.class_2248> field_15475;
    public static net.minecraft.class_6862<net.minecraft.class_2248> field_20339;
}
