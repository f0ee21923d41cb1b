// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_972 extends net.minecraft.class_3887<net.minecraft.class_10055,net.minecraft.class_591> {
    public class_972() {}
    public void method_4177(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_10055 a3, float a4, float a5) {}
    public boolean method_64257(net.minecraft.class_1799 a0, net.minecraft.class_10186.class_10190 a1) { return false; }
}
