// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_276 {
    public class_276() {}
    public java.lang.Object method_30277() { return null; }
    public java.lang.Object method_30278() { return null; }
    public void method_1238() {}
    public com.mojang.blaze3d.textures.GpuTextureView method_71639() { return null; }
    public com.mojang.blaze3d.textures.GpuTextureView method_71640() { return null; }
}
