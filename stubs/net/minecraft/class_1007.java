// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1007<T> {
    public class_1007(net.minecraft.class_5617.class_5618 a0, boolean a1) {}
    public void method_23205(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_2960 a3, net.minecraft.class_630 a4, boolean a5) {}
    public java.lang.Object method_4038() { return null; }
    public net.minecraft.class_10055 method_62608() { return null; }
    public void method_62604(net.minecraft.class_742 a0, net.minecraft.class_10055 a1, float a2) {}
    public void method_4220(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_2960 a3, boolean a4) {}
    public void method_4221(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_2960 a3, boolean a4) {}
    public net.minecraft.class_243 method_23206(net.minecraft.class_10055 a0) { return null; }
}
