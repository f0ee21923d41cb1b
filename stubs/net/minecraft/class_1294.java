// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1294 {
    public class_1294() {}
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5919;
    public static net.minecraft.class_6880<net.minecraft.class_1291> field_5904;
}
