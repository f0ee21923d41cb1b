// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_892 {
    public class_892() {}
    public void method_3908(net.minecraft.class_10014 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {}
}
