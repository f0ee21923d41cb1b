// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5602 {
    public class_5602() {}
    public static net.minecraft.class_11677<net.minecraft.class_5601> field_61697 = new class_11677<>();
    public static net.minecraft.class_11677<net.minecraft.class_5601> field_61701 = new class_11677<>();
}
