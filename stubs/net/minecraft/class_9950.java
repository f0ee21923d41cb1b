// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9950 {
    public class_9950() {}
    public class_9950(net.minecraft.class_630 a0) {}
    public net.minecraft.class_630 field_3391;
    public void method_60879(net.minecraft.class_4587 a0, net.minecraft.class_4588 a1, int a2, int a3) {}
    public static net.minecraft.class_5607 method_62108() { return null; }
}
