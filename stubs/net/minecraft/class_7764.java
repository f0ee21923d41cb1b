// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7764 {
    public class_7764() {}
    public class_7764(net.minecraft.class_2960 a0, java.lang.Object a1, java.lang.Object a2) {}
    public net.minecraft.class_1011[] field_40540;
    public net.minecraft.class_7764.class_12298 method_45818(com.mojang.blaze3d.buffers.GpuBufferSlice a0, int a1) { return null; }
    public boolean method_73020() { return false; }
    public net.minecraft.class_2960 method_45816() { return null; }
    public int method_45807() { return 0; }
    public int method_45815() { return 0; }
    public static class class_12298 {
        public class_12298() {}
        public it.unimi.dsi.fastutil.ints.Int2ObjectMap<com.mojang.blaze3d.textures.GpuTextureView> field_64239;
    }
}
