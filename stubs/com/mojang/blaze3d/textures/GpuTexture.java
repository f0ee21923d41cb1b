// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.textures;

/** A texture of the size, format and mip count asked for; holds no pixels. */
public class GpuTexture implements java.lang.AutoCloseable {
    private final String label;
    private final TextureFormat format;
    private final int width, height, mipLevels;
    private boolean closed;

    public GpuTexture(String label, TextureFormat format, int width, int height, int mipLevels) {
        if (width < 1 || height < 1 || mipLevels < 1) throw new IllegalArgumentException("bad texture size " + width + "x" + height + ", " + mipLevels + " mips");
        this.label = label;
        this.format = format;
        this.width = width;
        this.height = height;
        this.mipLevels = mipLevels;
    }
    public boolean isClosed() { return closed; }
    public int getMipLevels() { return mipLevels; }
    public int getWidth(int mip) { return Math.max(1, width >> mip); }
    public int getHeight(int mip) { return Math.max(1, height >> mip); }
    public com.mojang.blaze3d.textures.TextureFormat getFormat() { return format; }
    public void close() { closed = true; }
    @Override public String toString() { return label; }
}
