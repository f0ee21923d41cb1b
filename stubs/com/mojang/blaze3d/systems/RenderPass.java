// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

/**
 * Every method here does nothing, so nothing is bound or drawn; the game's pass binds state and
 * issues the draw.
 */
public interface RenderPass extends java.lang.AutoCloseable {
    default void close() {}
    default void setPipeline(com.mojang.blaze3d.pipeline.RenderPipeline a0) {}
    default void setUniform(java.lang.String a0, com.mojang.blaze3d.buffers.GpuBufferSlice a1) {}
    default void setUniform(java.lang.String a0, com.mojang.blaze3d.buffers.GpuBuffer a1) {}
    default void bindTexture(java.lang.String a0, com.mojang.blaze3d.textures.GpuTextureView a1, net.minecraft.class_12137 a2) {}
    default void setVertexBuffer(int a0, com.mojang.blaze3d.buffers.GpuBuffer a1) {}
    default void draw(int a0, int a1) {}
}
