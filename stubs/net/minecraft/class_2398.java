// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2398 {
    public class_2398() {}
    public static net.minecraft.class_2400 field_11205;
    public static net.minecraft.class_2400 field_11208;
    public static net.minecraft.class_2394 field_11251;
    public static net.minecraft.class_2394 field_11214;
    public static net.minecraft.class_2396<net.minecraft.class_2388> field_11217;
    public static net.minecraft.class_2400 field_11220;
}
