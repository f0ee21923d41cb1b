// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_638 extends net.minecraft.class_1937 {
    public class_638() {}
    public boolean method_30092(net.minecraft.class_2338 a0, net.minecraft.class_2680 a1, int a2, int a3) { return false; }
    public void method_41928(net.minecraft.class_2338 a0, net.minecraft.class_2680 a1, int a2) {}
    public void method_73228(net.minecraft.class_243 a0, float a1, int a2, net.minecraft.class_6012 a3) {}
    public void method_8406(net.minecraft.class_2394 a0, double a1, double a2, double a3, double a4, double a5, double a6) {}
    public void method_8486(double a0, double a1, double a2, net.minecraft.class_3414 a3, net.minecraft.class_3419 a4, float a5, float a6, boolean a7) {}
    public static java.lang.Object field_61021;
    public boolean method_8587(net.minecraft.class_746 a0, net.minecraft.class_238 a1) { return false; }
    public boolean method_8393(int a0, int a1) { return false; }
    public java.lang.Iterable<net.minecraft.class_1297> method_18112() { return null; }
    public java.lang.Iterable<net.minecraft.class_2586> method_72019() { return null; }
    public long method_8532() { return 0; }
    public double method_22335(net.minecraft.class_2338 a0, java.lang.Object a1) { return 0.0D; }
    public java.lang.Object method_8594() { return null; }
    public boolean method_8311(java.lang.Object a0) { return false; }
    public double method_31607() { return 0.0D; }
    public int method_8314(java.lang.Object a0, net.minecraft.class_2338 a1) { return 0; }
    public net.minecraft.class_5819 field_9229;
    public boolean method_8546() { return false; }
    public void method_2945(int a0, net.minecraft.class_1297.class_5529 a1) {}
    public java.util.List<net.minecraft.class_1297> method_8333(net.minecraft.class_1297 a0, net.minecraft.class_238 a1, java.util.function.Predicate<? super net.minecraft.class_1297> a2) { return null; }
    public net.minecraft.class_1297 method_8469(int a0) { return null; }
    public void method_53875(net.minecraft.class_1297 a0) {}
    public java.util.List<net.minecraft.class_742> method_18456() { return null; }
    public net.minecraft.class_1657 method_18470(java.util.UUID a0) { return null; }
    public float method_24852(net.minecraft.class_2350 a0, boolean a1) { return 0.0F; }
    public int method_22339(net.minecraft.class_2338 a0) { return 0; }
    public net.minecraft.class_631 method_2935() { return null; }
}
