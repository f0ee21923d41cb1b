// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4603 {
    public class_4603() {}
    public net.minecraft.class_310 field_59970;
    public net.minecraft.class_1799 field_59972;
    public int field_59973;
    public float field_59974;
    public float field_59975;
    public static void method_23070(net.minecraft.class_4587 a0, net.minecraft.class_4597 a1, net.minecraft.class_1058 a2) {}
    public void method_70938(net.minecraft.class_1799 a0, net.minecraft.class_5819 a1) {}
    public void method_70939(net.minecraft.class_4587 a0, float a1, net.minecraft.class_11659 a2) {}
}
