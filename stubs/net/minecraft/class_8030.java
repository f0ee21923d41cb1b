// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8030 {
    public class_8030() {}
    public class_8030(int a0, int a1, int a2, int a3) {}
    public net.minecraft.class_8030 method_49701(net.minecraft.class_8030 a0) { return this; }
    public static net.minecraft.class_8030 method_48248() { return null; }
    public net.minecraft.class_8030 method_71523(org.joml.Matrix3x2f a0) { return this; }
    public int comp_1196() { return 0; }
    public int comp_1197() { return 0; }
    public int method_49620() { return 0; }
    public int method_49618() { return 0; }
    public int method_49621() { return 0; }
    public int method_49619() { return 0; }
}
