// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

public class CommandEncoder {
    public CommandEncoder() {}
    public void writeToTexture(java.lang.Object a0, net.minecraft.class_1011 a1, int a2, int a3, int a4, int a5, int a6, int a7, int a8, int a9) {}
    public void clearColorAndDepthTextures(java.lang.Object a0, int a1, java.lang.Object a2, int a3) {}
    public void writeToBuffer(com.mojang.blaze3d.buffers.GpuBufferSlice a0, java.nio.ByteBuffer a1) {}
    public com.mojang.blaze3d.systems.RenderPass createRenderPass(java.util.function.Supplier<java.lang.String> a0, com.mojang.blaze3d.textures.GpuTextureView a1, java.util.OptionalInt a2) { return null; }
    public com.mojang.blaze3d.systems.RenderPass createRenderPass(java.util.function.Supplier<java.lang.String> a0, com.mojang.blaze3d.textures.GpuTextureView a1, java.util.OptionalInt a2, com.mojang.blaze3d.textures.GpuTextureView a3, java.util.OptionalDouble a4) { return null; }
}
