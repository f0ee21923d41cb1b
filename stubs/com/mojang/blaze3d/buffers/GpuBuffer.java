// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.buffers;

public class GpuBuffer implements java.lang.AutoCloseable {
    public GpuBuffer() {}
    public boolean isClosed() { return false; }
    public int size() { return 0; }
    public int usage() { return 0; }
    public static int USAGE_MAP_READ;
    public static int USAGE_MAP_WRITE;
    public static int USAGE_COPY_DST;
    public static int USAGE_COPY_SRC;
    public static int USAGE_VERTEX;
    public static int USAGE_INDEX;
    public static int USAGE_UNIFORM;
    public com.mojang.blaze3d.buffers.GpuBufferSlice slice() { return null; }
    public com.mojang.blaze3d.buffers.GpuBufferSlice slice(long a0, long a1) { return null; }
    public void close() {}
}
