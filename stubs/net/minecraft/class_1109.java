// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1109 extends net.minecraft.class_1102 implements net.minecraft.class_1113 {
    public class_1109() {}
    public class_1109(java.lang.Object a0, java.lang.Object a1, float a2, float a3, java.lang.Object a4, boolean a5, int a6, java.lang.Object a7, double a8, double a9, double a10, boolean a11) {}
    public static net.minecraft.class_1109 method_4757(net.minecraft.class_3414 a0, float a1, float a2) { return null; }
}
