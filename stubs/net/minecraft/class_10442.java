// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10442 {
    public class_10442() {}
    public void method_65596(net.minecraft.class_10444 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_1937 a3, net.minecraft.class_11566 a4, int a5) {}
    public void method_65598(net.minecraft.class_10444 a0, net.minecraft.class_1799 a1, net.minecraft.class_811 a2, net.minecraft.class_1937 a3, net.minecraft.class_11566 a4, int a5) {}
}
