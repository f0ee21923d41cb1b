// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

/** The GUI renderer: draws the recorded GUI into the client's framebuffer at the window's size and GUI scale. */
public class class_11228 {
    /** The target, size in pixels and GUI scale of the last frame drawn. */
    public class_276 target;
    public int width, height, scale;

    public class_11228() {}
    public class_11228(net.minecraft.class_11246 a0, net.minecraft.class_4597.class_4598 a1, net.minecraft.class_11661 a2, net.minecraft.class_11684 a3, java.util.List a4) {}
    public void method_70896() {}
    public void method_71290() {}
    public void method_72109() {}
    public void method_70879() {}
    /** Draws the frame with the fog given. */
    public void method_70890(com.mojang.blaze3d.buffers.GpuBufferSlice a0) {
        RenderSystem.setShaderFog(a0);
        method_71291();
    }
    public void close() {}

    /** Points the output at the framebuffer, projects GUI pixels onto it and drops the scissor to its whole size. */
    private void method_71291() {
        class_310 client = class_310.method_1551();
        class_1041 window = client.method_22683();
        target = client.method_1522();
        width = window.method_4489();
        height = window.method_4506();
        scale = window.method_4495();
        RenderSystem.outputColorTextureOverride = target.method_71639();
        method_70884(0, 0, width / scale, height / scale);
    }
    /** A scissor rectangle in GUI pixels, made framebuffer pixels counted from the bottom. */
    private void method_70884(int x, int y, int w, int h) {
        class_1041 window = class_310.method_1551().method_22683();
        int scale = window.method_4495();
        RenderSystem.enableScissorForRenderTypeDraws(x * scale, window.method_4506() - (y + h) * scale, w * scale, h * scale);
    }
    /** The size in framebuffer pixels of a 16-pixel item. */
    private int method_70895() { return 16 * class_310.method_1551().method_22683().method_4495(); }
    /** The size in framebuffer pixels of a 9-pixel line of text. */
    private int method_70893() { return 9 * class_310.method_1551().method_22683().method_4495(); }
}
