// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBuffer;

/** A ring of three buffers of one size; rotate moves to the next. */
public class class_11285 implements java.lang.AutoCloseable {
    private final GpuBuffer[] buffers = new GpuBuffer[3];
    private int current;

    public class_11285(java.util.function.Supplier<java.lang.String> label, int usage, int size) {
        for (int i = 0; i < buffers.length; i++) buffers[i] = com.mojang.blaze3d.systems.RenderSystem.getDevice().createBuffer(label, usage, size);
    }
    public com.mojang.blaze3d.buffers.GpuBuffer method_71119() { return buffers[current]; }
    public void method_71121() { current = (current + 1) % buffers.length; }
    public void close() { for (GpuBuffer b : buffers) b.close(); }
}
