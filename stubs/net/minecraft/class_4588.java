// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public interface class_4588 {
    default net.minecraft.class_4588 method_22915(float a0, float a1, float a2, float a3) { return null; }
    default net.minecraft.class_4588 method_22918(org.joml.Matrix4f a0, float a1, float a2, float a3) { return null; }
    default net.minecraft.class_4588 method_22912(float a0, float a1, float a2) { return null; }
    default void method_23919(float a0, float a1, float a2, int a3, float a4, float a5, int a6, int a7, float a8, float a9, float a10) {}
    default net.minecraft.class_4588 method_1336(int a0, int a1, int a2, int a3) { return null; }
    default net.minecraft.class_4588 method_39415(int a0) { return null; }
    default net.minecraft.class_4588 method_60796(int a0, int a1) { return null; }
    default net.minecraft.class_4588 method_22921(int a0, int a1) { return null; }
    default net.minecraft.class_4588 method_22914(float a0, float a1, float a2) { return null; }
    default net.minecraft.class_4588 method_75298(float a0) { return null; }
    default void method_70815(org.joml.Matrix3x2f a0, float a1, float a2) {}
    default void method_22919(net.minecraft.class_4587.class_4665 a0, net.minecraft.class_777 a1, float a2, float a3, float a4, float a5, int a6, int a7) {}
    default net.minecraft.class_4588 method_22913(float a0, float a1) { return null; }
    default net.minecraft.class_4588 method_60803(int a0) { return null; }
    default net.minecraft.class_4588 method_22922(int a0) { return null; }
    default net.minecraft.class_4588 method_60831(net.minecraft.class_4587.class_4665 a0, float a1, float a2, float a3) { return null; }
}
