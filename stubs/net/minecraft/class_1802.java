// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1802 {
    public class_1802() {}
    public static net.minecraft.class_1792 field_8600;
    public static net.minecraft.class_1792 field_8833;
    public static net.minecraft.class_1792 field_8407;
    public static net.minecraft.class_1792 field_8802;
    public static net.minecraft.class_1792 field_22028;
    public static net.minecraft.class_1792 field_8102;
    public static net.minecraft.class_1792 field_8288;
    public static net.minecraft.class_1792 field_8255;
}
