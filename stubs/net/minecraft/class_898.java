// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_898 {
    public class_898() {}
    public void method_72976(net.minecraft.class_10017 a0, net.minecraft.class_12075 a1, double a2, double a3, double a4, net.minecraft.class_4587 a5, net.minecraft.class_11659 a6) {}
    public net.minecraft.class_759 method_43336() { return null; }
    public net.minecraft.class_1007<net.minecraft.class_742> method_74405(net.minecraft.class_742 a0) { return null; }
    public net.minecraft.class_10017 method_72977(net.minecraft.class_1309 a0, float a1) { return null; }
}
