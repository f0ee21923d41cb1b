// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.textures;

public class GpuTexture implements java.lang.AutoCloseable {
    public GpuTexture() {}
    public boolean isClosed() { return false; }
    public int getMipLevels() { return 0; }
    public int getWidth(int a0) { return 0; }
    public int getHeight(int a0) { return 0; }
    public com.mojang.blaze3d.textures.TextureFormat getFormat() { return null; }
    public void close() {}
}
