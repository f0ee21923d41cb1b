// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.textures;

/** A view of a texture's mip levels. */
public class GpuTextureView implements java.lang.AutoCloseable {
    private final GpuTexture texture;
    private boolean closed;

    /**
     * Always covers all mip levels; the game's view takes a base level and count.
     */
    public GpuTextureView(GpuTexture texture) { this.texture = texture; }
    public com.mojang.blaze3d.textures.GpuTexture texture() { return texture; }
    public void close() { closed = true; }
}
