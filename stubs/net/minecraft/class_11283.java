// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.buffers.GpuBuffer;

/** Per-draw transforms written into a uniform buffer; each write gets its own slice. */
public class class_11283 {
    private static final int SIZE = 160;
    private final GpuBuffer buffer = new GpuBuffer(GpuBuffer.USAGE_UNIFORM | GpuBuffer.USAGE_MAP_WRITE, SIZE * 64L);
    private int next;

    public class_11283() {}
    /**
     * Transforms are ignored, unlike the game, which writes them into the slice.
     */
    public synchronized com.mojang.blaze3d.buffers.GpuBufferSlice method_71106(org.joml.Matrix4fc modelView, org.joml.Vector4fc colorModulator, org.joml.Vector3fc modelOffset, org.joml.Matrix4fc textureMatrix) {
        int slot = next;
        next = (next + 1) % 64;
        return buffer.slice((long) slot * SIZE, SIZE);
    }
}
