// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.buffers;

/** A range of a buffer. */
public class GpuBufferSlice {
    private final GpuBuffer buffer;
    private final long offset, length;

    public GpuBufferSlice(GpuBuffer buffer, long offset, long length) {
        this.buffer = buffer;
        this.offset = offset;
        this.length = length;
    }
    public com.mojang.blaze3d.buffers.GpuBuffer buffer() { return buffer; }
    public long offset() { return offset; }
    public long length() { return length; }
}
