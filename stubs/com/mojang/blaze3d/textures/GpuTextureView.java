// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.textures;

public class GpuTextureView implements java.lang.AutoCloseable {
    public GpuTextureView() {}
    public com.mojang.blaze3d.textures.GpuTexture texture() { return null; }
    public void close() {}
}
