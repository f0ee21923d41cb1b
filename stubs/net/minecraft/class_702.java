// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_702 {
    public class_702() {}
    public void method_74283() {}
    public void method_3061(net.minecraft.class_1297 a0, net.minecraft.class_2394 a1) {}
    public net.minecraft.class_703 method_3056(net.minecraft.class_2394 a0, double a1, double a2, double a3, double a4, double a5, double a6) { return null; }
    public void method_3058(net.minecraft.class_3940 a0) {}
    public void method_3051(net.minecraft.class_1297 a0, net.minecraft.class_2394 a1, int a2) {}
}
