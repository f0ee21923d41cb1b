// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1542 extends net.minecraft.class_1297 {
    public class_1542() {}
    public class_1542(net.minecraft.class_1937 a0, double a1, double a2, double a3, net.minecraft.class_1799 a4) {}
    public net.minecraft.class_1799 method_6983() { return null; }
    public float field_6012;
}
