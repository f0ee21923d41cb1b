// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1044 {
    public class_1044() {}
    public void close() {}
    public java.lang.Object field_56974;
    public com.mojang.blaze3d.textures.GpuTextureView field_60597;
    public net.minecraft.class_12137 field_63613;
    public com.mojang.blaze3d.textures.GpuTexture method_68004() { return null; }
    public com.mojang.blaze3d.textures.GpuTextureView method_71659() { return null; }
    public net.minecraft.class_12137 method_75484() { return null; }
}
