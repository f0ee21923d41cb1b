// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.textures;

/** A texture of the size, format and mip count asked for; holds the pixels written to it (ARGB, none until the first write). */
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
    /**
     * Pixel storage exists only in this stub, since the game's texture has no such accessors; each
     * level's array is made on its first write.
     */
    private int[][] pixels;
    /** The pixel at the mip level, ARGB; 0 where nothing was written. */
    public int pixel(int mip, int x, int y) { return pixels == null || pixels[mip] == null ? 0 : pixels[mip][y * getWidth(mip) + x]; }
    /** Writes one pixel at the mip level. */
    public void pixel(int mip, int x, int y, int argb) {
        if (pixels == null) pixels = new int[mipLevels][];
        if (pixels[mip] == null) pixels[mip] = new int[getWidth(mip) * getHeight(mip)];
        pixels[mip][y * getWidth(mip) + x] = argb;
    }
    public boolean isClosed() { return closed; }
    public int getMipLevels() { return mipLevels; }
    public int getWidth(int mip) { return Math.max(1, width >> mip); }
    public int getHeight(int mip) { return Math.max(1, height >> mip); }
    public com.mojang.blaze3d.textures.TextureFormat getFormat() { return format; }
    public void close() { closed = true; }
    @Override public String toString() { return label; }
}
