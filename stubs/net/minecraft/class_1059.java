// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1059 {
    public class_1059() {}
    public com.mojang.blaze3d.textures.GpuTexture method_68004() { return null; }
    public java.lang.Object method_24106() { return null; }
    public net.minecraft.class_1058 method_4608(net.minecraft.class_2960 a0) { return null; }
    public static java.lang.Object field_17898;
    public static net.minecraft.class_2960 field_5275;
}
