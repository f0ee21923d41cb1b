// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.buffers.GpuBuffer;
import com.mojang.blaze3d.buffers.GpuBufferSlice;

/** The render thread's global state: one device, the model-view stack and the current shared uniforms. */
public class RenderSystem {
    private static final GpuDevice DEVICE = new GpuDevice();
    private static final org.joml.Matrix4fStack MODEL_VIEW = new org.joml.Matrix4fStack(16);
    private static final net.minecraft.class_11283 DYNAMIC_UNIFORMS = new net.minecraft.class_11283();
    private static final net.minecraft.class_12140 SAMPLERS = new net.minecraft.class_12140();
    /**
     * These start as zero-filled uniform buffers, so bindDefaultUniforms binds all four before
     * anything is set; in the game they stay null until set.
     */
    private static GpuBufferSlice projection = uniform(64), fog = uniform(64), lights = uniform(32);
    private static net.minecraft.class_10366 projectionType = new net.minecraft.class_10366();
    private static GpuBuffer globals = new GpuBuffer(GpuBuffer.USAGE_UNIFORM, 64);
    private static net.minecraft.class_11219 scissor = new net.minecraft.class_11219();
    public static com.mojang.blaze3d.textures.GpuTextureView outputColorTextureOverride;
    public static com.mojang.blaze3d.textures.GpuTextureView outputDepthTextureOverride;

    public RenderSystem() {}

    private static GpuBufferSlice uniform(int size) { return new GpuBuffer(GpuBuffer.USAGE_UNIFORM, size).slice(); }

    /** Binds the shared uniform blocks every pipeline may declare. */
    public static void bindDefaultUniforms(com.mojang.blaze3d.systems.RenderPass pass) {
        if (projection != null) pass.setUniform("Projection", projection);
        if (fog != null) pass.setUniform("Fog", fog);
        if (globals != null) pass.setUniform("Globals", globals);
        if (lights != null) pass.setUniform("Lighting", lights);
    }
    /**
     * Always returns the fixed device, where the game throws before the device is initialized; no
     * call here checks which thread it runs on, while the game asserts the render thread.
     */
    public static com.mojang.blaze3d.systems.GpuDevice getDevice() { return DEVICE; }
    public static com.mojang.blaze3d.buffers.GpuBufferSlice getProjectionMatrixBuffer() { return projection; }
    public static net.minecraft.class_10366 getProjectionType() { return projectionType; }
    public static com.mojang.blaze3d.buffers.GpuBuffer getGlobalSettingsUniform() { return globals; }
    public static com.mojang.blaze3d.buffers.GpuBufferSlice getShaderFog() { return fog; }
    public static com.mojang.blaze3d.buffers.GpuBufferSlice getShaderLights() { return lights; }
    public static net.minecraft.class_11219 getScissorStateForRenderTypeDraws() { return scissor; }
    public static void disableScissorForRenderTypeDraws() { scissor = new net.minecraft.class_11219(); }
    public static void enableScissorForRenderTypeDraws(int x, int y, int width, int height) { scissor = new net.minecraft.class_11219(x, y, width, height); }
    public static void setShaderFog(com.mojang.blaze3d.buffers.GpuBufferSlice slice) { fog = slice; }
    public static void setProjectionMatrix(com.mojang.blaze3d.buffers.GpuBufferSlice slice, net.minecraft.class_10366 type) { projection = slice; projectionType = type; }
    public static void setGlobalSettingsUniform(com.mojang.blaze3d.buffers.GpuBuffer buffer) { globals = buffer; }
    public static void setShaderLights(com.mojang.blaze3d.buffers.GpuBufferSlice slice) { lights = slice; }
    public static net.minecraft.class_12140 getSamplerCache() { return SAMPLERS; }
    public static net.minecraft.class_11283 getDynamicUniforms() { return DYNAMIC_UNIFORMS; }
    public static org.joml.Matrix4fStack getModelViewStack() { return MODEL_VIEW; }
    public static org.joml.Matrix4f getModelViewMatrix() { return MODEL_VIEW; }
}
