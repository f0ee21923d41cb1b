// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_12249 {
    public class_12249() {}
    public static net.minecraft.class_1921 method_76000(net.minecraft.class_2960 a0) { return null; }
    public static net.minecraft.class_1921 method_75994(net.minecraft.class_2960 a0) { return null; }
    public static net.minecraft.class_1921 method_75990(net.minecraft.class_2960 a0) { return null; }
    public static net.minecraft.class_1921 method_75966(net.minecraft.class_2960 a0) { return null; }
    public static net.minecraft.class_1921 method_76002(net.minecraft.class_2960 a0) { return null; }
    public static net.minecraft.class_1921 method_75982(net.minecraft.class_2960 a0) { return null; }
    public static net.minecraft.class_1921 method_76016(net.minecraft.class_2960 a0) { return null; }
}
