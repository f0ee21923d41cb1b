// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_916 extends net.minecraft.class_897<net.minecraft.class_1542,net.minecraft.class_10039> {
    public class_916() {}
    public void method_3996(net.minecraft.class_10039 a0, net.minecraft.class_4587 a1, net.minecraft.class_11659 a2, net.minecraft.class_12075 a3) {}
    public void method_62470(net.minecraft.class_1542 a0, net.minecraft.class_10039 a1, float a2) {}
}
