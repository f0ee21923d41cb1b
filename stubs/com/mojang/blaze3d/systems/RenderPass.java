// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package com.mojang.blaze3d.systems;

public class RenderPass {
    public RenderPass() {}
    public void setUniform(java.lang.String a0, com.mojang.blaze3d.buffers.GpuBuffer a1) {}
    public void setPipeline(com.mojang.blaze3d.pipeline.RenderPipeline a0) {}
    public void bindTexture(java.lang.String a0, java.lang.Object a1, java.lang.Object a2) {}
    public void setVertexBuffer(int a0, com.mojang.blaze3d.buffers.GpuBuffer a1) {}
    public void draw(int a0, int a1) {}
}
