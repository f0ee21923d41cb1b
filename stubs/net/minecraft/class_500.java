// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_500 extends net.minecraft.class_437 {
    public class_500() {}
    public class_500(net.minecraft.class_437 a0) {}
    public net.minecraft.class_437 field_3049;
    public void method_16014(double a0, double a1) {}
    public net.minecraft.class_4267 field_3043;
    public net.minecraft.class_641 method_2529() { return null; }
}
