// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_500 {
    public class_500() {}
    public class_500(net.minecraft.class_437 a0) {}
    public net.minecraft.class_437 field_3049;
    protected void method_25426() {}
    public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) { return false; }
    public boolean method_25406(net.minecraft.class_11909 a0) { return false; }
    public boolean method_25403(net.minecraft.class_11909 a0, double a1, double a2) { return false; }
    public void method_16014(double a0, double a1) {}
    public boolean method_25401(double a0, double a1, double a2, double a3) { return false; }
    protected void method_48640() {}
    public void method_25393() {}
    public void method_25420(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
    public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
}
