// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_10197 {
    public class_10197() {}
    public void method_64077(net.minecraft.class_10186.class_10190 a0, java.lang.Object a1, java.lang.Object a2, java.lang.Object a3, java.lang.Object a4, net.minecraft.class_4587 a5, net.minecraft.class_11659 a6, int a7, int a8) {}
}
