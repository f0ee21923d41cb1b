// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1044 {
    public class_1044() {}
    public java.lang.Object method_71659() { return null; }
    public java.lang.Object method_75484() { return null; }
    public void close() {}
    public com.mojang.blaze3d.textures.GpuTexture method_68004() { return null; }
}
