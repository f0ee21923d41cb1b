// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1059 extends net.minecraft.class_1044 {
    public class_1059() {}
    public void method_4612() {}
    public void method_4601() {}
    public net.minecraft.class_2960 method_24106() { return null; }
    public net.minecraft.class_1058 method_4608(net.minecraft.class_2960 a0) { return null; }
    public static net.minecraft.class_2960 field_5275 = class_2960.method_60656("textures/atlas/blocks.png");
    public static net.minecraft.class_2960 field_17898 = class_2960.method_60656("textures/atlas/particles.png");
}
