// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A texture on the device: the texture, its view and the sampler it is read with. */
public class class_1044 implements java.lang.AutoCloseable {
    public com.mojang.blaze3d.textures.GpuTexture field_56974;
    public com.mojang.blaze3d.textures.GpuTextureView field_60597;
    public net.minecraft.class_12137 field_63613 = com.mojang.blaze3d.systems.RenderSystem.getSamplerCache().method_75297(com.mojang.blaze3d.textures.FilterMode.NEAREST);

    public class_1044() {}
    public void close() {
        if (field_60597 != null) field_60597.close();
        if (field_56974 != null) field_56974.close();
        field_60597 = null;
        field_56974 = null;
    }
    public com.mojang.blaze3d.textures.GpuTexture method_68004() {
        if (field_56974 == null) throw new IllegalStateException("Texture does not exist, can't get it before something initializes it");
        return field_56974;
    }
    public com.mojang.blaze3d.textures.GpuTextureView method_71659() {
        if (field_60597 == null) throw new IllegalStateException("Texture view does not exist, can't get it before something initializes it");
        return field_60597;
    }
    public net.minecraft.class_12137 method_75484() { return field_63613; }
}
