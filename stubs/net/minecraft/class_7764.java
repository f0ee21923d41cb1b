// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7764 {
    private final class_2960 id;
    private final int width, height;
    /** The image per mip level; level 0 is the one given. */
    public net.minecraft.class_1011[] field_40540;

    public class_7764(net.minecraft.class_2960 id, net.minecraft.class_7771 size, net.minecraft.class_1011 image) {
        this.id = id;
        this.width = size.width;
        this.height = size.height;
        this.field_40540 = new class_1011[] {image};
    }
    public net.minecraft.class_7764.class_12298 method_45818(com.mojang.blaze3d.buffers.GpuBufferSlice a0, int a1) { return null; }
    public boolean method_73020() { return false; }
    public net.minecraft.class_2960 method_45816() { return id; }
    public int method_45807() { return width; }
    public int method_45815() { return height; }
    public static class class_12298 {
        public class_12298() {}
        public it.unimi.dsi.fastutil.ints.Int2ObjectMap<com.mojang.blaze3d.textures.GpuTextureView> field_64239;
    }
}
