// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.textures.GpuTexture;
import com.mojang.blaze3d.textures.GpuTextureView;
import com.mojang.blaze3d.textures.TextureFormat;

/** A render target: a colour texture and, if asked for, a depth texture, with views of both. */
public class class_276 {
    private GpuTexture color, depth;
    private GpuTextureView colorView, depthView;

    /** The window's main target: 1708 x 960 with depth. */
    public class_276() { this("Main", 1708, 960, true); }
    /**
     * The size is fixed when the target is made and never follows the window, unlike the game's
     * main target, which takes the window's framebuffer size.
     */
    protected class_276(String name, int width, int height, boolean useDepth) {
        color = new GpuTexture(name + " / Color", TextureFormat.RGBA8, width, height, 1);
        colorView = new GpuTextureView(color);
        if (useDepth) {
            depth = new GpuTexture(name + " / Depth", TextureFormat.DEPTH32, width, height, 1);
            depthView = new GpuTextureView(depth);
        }
    }
    public com.mojang.blaze3d.textures.GpuTexture method_30277() { return color; }
    public com.mojang.blaze3d.textures.GpuTexture method_30278() { return depth; }
    /** Releases both textures. */
    public void method_1238() {
        if (colorView != null) colorView.close();
        if (color != null) color.close();
        if (depthView != null) depthView.close();
        if (depth != null) depth.close();
        color = depth = null;
        colorView = depthView = null;
    }
    public com.mojang.blaze3d.textures.GpuTextureView method_71639() { return colorView; }
    public com.mojang.blaze3d.textures.GpuTextureView method_71640() { return depthView; }
}
