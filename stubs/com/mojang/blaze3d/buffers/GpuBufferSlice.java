// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.buffers;

public class GpuBufferSlice {
    public GpuBufferSlice() {}
    public com.mojang.blaze3d.buffers.GpuBuffer buffer() { return null; }
}
