// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2398 {
    public class_2398() {}
    public static java.lang.Object field_11205;
    public static java.lang.Object field_11208;
    public static java.lang.Object field_11220;
    public static net.minecraft.class_2394 field_11251;
    public static java.lang.Object field_11217;
    public static net.minecraft.class_2394 field_11214;
}
