// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2960 {
    public class_2960() {}
    public static net.minecraft.class_2960 method_12829(java.lang.String a0) { return null; }
    public static net.minecraft.class_2960 method_60655(java.lang.String a0, java.lang.String a1) { return null; }
    public static net.minecraft.class_2960 method_60654(java.lang.String a0) { return null; }
    public java.lang.String method_12832() { return null; }
    public java.lang.String method_12836() { return null; }
    public static net.minecraft.class_2960 method_60656(java.lang.String a0) { return null; }
}
