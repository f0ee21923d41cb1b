// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1299<T extends net.minecraft.class_1297> {
    public class_1299() {}
    public static net.minecraft.class_1299<net.minecraft.class_742> field_6097;
    public static net.minecraft.class_1299 field_17943;
    public static net.minecraft.class_1299 field_16281;
    public static net.minecraft.class_1299 field_6055;
    public static net.minecraft.class_1299 field_6140;
    public static net.minecraft.class_1299 field_28315;
    public static net.minecraft.class_1299 field_6132;
    public static net.minecraft.class_1299 field_6146;
    public static net.minecraft.class_1299 field_6069;
    public static net.minecraft.class_1299 field_6104;
    public static net.minecraft.class_1299 field_20346;
    public static net.minecraft.class_1299 field_38384;
    public static net.minecraft.class_1299 field_59668;
    public static net.minecraft.class_1299 field_6116;
    public T method_5883(net.minecraft.class_1937 a0, net.minecraft.class_3730 a1) { return null; }
}
