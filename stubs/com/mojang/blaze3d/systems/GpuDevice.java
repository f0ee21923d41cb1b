// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

public class GpuDevice {
    public GpuDevice() {}
    public com.mojang.blaze3d.systems.CommandEncoder createCommandEncoder() { return null; }
    public com.mojang.blaze3d.buffers.GpuBuffer createBuffer(java.util.function.Supplier<java.lang.String> a0, int a1, java.nio.ByteBuffer a2) { return null; }
    public com.mojang.blaze3d.buffers.GpuBuffer createBuffer(java.util.function.Supplier<java.lang.String> a0, int a1, long a2) { return null; }
}
