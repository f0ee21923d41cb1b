// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11231 {
    public class_11231() {}
    public static net.minecraft.class_11231 method_70900(java.lang.Object a0, java.lang.Object a1) { return null; }
    public static net.minecraft.class_11231 method_70899() { return null; }
    public static net.minecraft.class_11231 method_70902(com.mojang.blaze3d.textures.GpuTextureView a0, net.minecraft.class_12137 a1) { return null; }
}
