// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1937 implements net.minecraft.class_1920 {
    public class_1937() {}
    public float method_8430(float a0) { return 0.0F; }
    public float method_8478(float a0) { return 0.0F; }
    public boolean method_8608() { return false; }
    public static java.lang.Object field_25179;
    public java.lang.Object method_8615() { return null; }
    public java.lang.Iterable<net.minecraft.class_265> method_20812(net.minecraft.class_1297 a0, net.minecraft.class_238 a1) { return null; }
    public net.minecraft.class_6880<net.minecraft.class_1959> method_23753(net.minecraft.class_2338 a0) { return null; }
    public net.minecraft.class_5321<net.minecraft.class_1937> method_27983() { return null; }
    public net.minecraft.class_2680 method_8320(net.minecraft.class_2338 a0) { return null; }
    public long method_75260() { return 0; }
    public net.minecraft.class_2874 method_8597() { return null; }
    public net.minecraft.class_5455 method_30349() { return null; }
    public int method_8624(net.minecraft.class_2902.class_2903 a0, int a1, int a2) { return 0; }
}
