// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_979 {
    public class_979() {}
    public void method_17161(net.minecraft.class_4587 a0, net.minecraft.class_11659 a1, int a2, net.minecraft.class_10034 a3, float a4, float a5) {}
    public static net.minecraft.class_2960 method_64084(net.minecraft.class_10034 a0) { return null; }
}
