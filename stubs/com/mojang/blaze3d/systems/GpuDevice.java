// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;

/** Hands out buffers of the sizes asked for (holding the data given) and one command encoder. */
public class GpuDevice {
    private final CommandEncoder encoder = new CommandEncoder();

    public GpuDevice() {}
    public com.mojang.blaze3d.systems.CommandEncoder createCommandEncoder() { return encoder; }
    public com.mojang.blaze3d.buffers.GpuBuffer createBuffer(java.util.function.Supplier<java.lang.String> label, int usage, java.nio.ByteBuffer data) {
        GpuBuffer buffer = new GpuBuffer(usage, data.remaining());
        buffer.write(0, data);
        return buffer;
    }
    public com.mojang.blaze3d.buffers.GpuBuffer createBuffer(java.util.function.Supplier<java.lang.String> label, int usage, long size) { return new GpuBuffer(usage, size); }
}
