// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_758 {
    public class_758() {}
    private final com.mojang.blaze3d.buffers.GpuBuffer buffer = new com.mojang.blaze3d.buffers.GpuBuffer(com.mojang.blaze3d.buffers.GpuBuffer.USAGE_UNIFORM, 64);
    /** The fog's uniform block for the mode: a slice of its buffer. */
    public com.mojang.blaze3d.buffers.GpuBufferSlice method_71109(net.minecraft.class_758.class_4596 a0) { return buffer.slice(); }
    public void close() {}
    public static class class_4596 {
        public class_4596() {}
        public static net.minecraft.class_758.class_4596 field_60101 = new class_4596();
    }
}
