// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public RenderSystem() {}
    public static void bindDefaultUniforms(com.mojang.blaze3d.systems.RenderPass a0) {}
    public static com.mojang.blaze3d.systems.GpuDevice getDevice() { return null; }
    public static com.mojang.blaze3d.buffers.GpuBufferSlice getProjectionMatrixBuffer() { return null; }
    public static net.minecraft.class_10366 getProjectionType() { return null; }
    public static com.mojang.blaze3d.buffers.GpuBuffer getGlobalSettingsUniform() { return null; }
    public static com.mojang.blaze3d.buffers.GpuBufferSlice getShaderFog() { return null; }
    public static com.mojang.blaze3d.buffers.GpuBufferSlice getShaderLights() { return null; }
    public static com.mojang.blaze3d.textures.GpuTextureView outputColorTextureOverride;
    public static com.mojang.blaze3d.textures.GpuTextureView outputDepthTextureOverride;
    public static net.minecraft.class_11219 getScissorStateForRenderTypeDraws() { return null; }
    public static void disableScissorForRenderTypeDraws() {}
    public static void setShaderFog(com.mojang.blaze3d.buffers.GpuBufferSlice a0) {}
    public static void setProjectionMatrix(com.mojang.blaze3d.buffers.GpuBufferSlice a0, java.lang.Object a1) {}
    public static void setGlobalSettingsUniform(com.mojang.blaze3d.buffers.GpuBuffer a0) {}
    public static void setShaderLights(com.mojang.blaze3d.buffers.GpuBufferSlice a0) {}
    public static void enableScissorForRenderTypeDraws(int a0, int a1, int a2, int a3) {}
    public static net.minecraft.class_12140 getSamplerCache() { return null; }
    public static net.minecraft.class_11283 getDynamicUniforms() { return null; }
    public static org.joml.Matrix4fStack getModelViewStack() { return null; }
    public static org.joml.Matrix4f getModelViewMatrix() { return null; }
}
