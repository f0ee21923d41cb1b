// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.buffers;

/** A buffer of the size and usage asked for; keeps the bytes written to it (nothing is uploaded anywhere). */
public class GpuBuffer implements java.lang.AutoCloseable {
    public static final int USAGE_MAP_READ = 1;
    public static final int USAGE_MAP_WRITE = 2;
    public static final int USAGE_COPY_DST = 8;
    public static final int USAGE_COPY_SRC = 16;
    public static final int USAGE_VERTEX = 32;
    public static final int USAGE_INDEX = 64;
    public static final int USAGE_UNIFORM = 128;
    private final int usage;
    private final long size;
    private boolean closed;

    public GpuBuffer(int usage, long size) {
        if (size < 0) throw new IllegalArgumentException("negative buffer size " + size);
        this.usage = usage;
        this.size = size;
    }
    private java.nio.ByteBuffer bytes;
    /** The bytes written to it, zeros where nothing was, in the machine's byte order. */
    public java.nio.ByteBuffer bytes() {
        // The byte store and write exist only in this stub, not on the game's GpuBuffer; storage
        // is made on first use at the full size.
        if (bytes == null) bytes = java.nio.ByteBuffer.allocate((int) size).order(java.nio.ByteOrder.nativeOrder());
        return bytes;
    }
    /** Copies the data's remaining bytes in at the offset; the data's position stays. */
    public void write(long offset, java.nio.ByteBuffer data) { bytes().put((int) offset, data, data.position(), data.remaining()); }
    public boolean isClosed() { return closed; }
    public int size() { return (int) size; }
    public int usage() { return usage; }
    public com.mojang.blaze3d.buffers.GpuBufferSlice slice() { return new GpuBufferSlice(this, 0, size); }
    public com.mojang.blaze3d.buffers.GpuBufferSlice slice(long offset, long length) {
        if (offset < 0 || length < 0 || offset + length > size)
            throw new IllegalArgumentException("slice " + offset + "+" + length + " outside a buffer of " + size + " bytes");
        return new GpuBufferSlice(this, offset, length);
    }
    /**
     * Only sets the flag; nothing is freed.
     */
    public void close() { closed = true; }
}
