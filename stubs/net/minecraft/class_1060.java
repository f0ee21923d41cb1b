// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1060 {
    public class_1060() {}
    public net.minecraft.class_1044 method_4619(net.minecraft.class_2960 a0) { return null; }
    public void method_4615(net.minecraft.class_2960 a0) {}
    public void method_4616(net.minecraft.class_2960 a0, net.minecraft.class_1044 a1) {}
}
