// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_761 {
    public class_761() {}
    public net.minecraft.class_9960 field_53081;
    public void method_22710(net.minecraft.class_9922 a0, net.minecraft.class_9779 a1, boolean a2, net.minecraft.class_4184 a3, org.joml.Matrix4f a4, org.joml.Matrix4f a5, org.joml.Matrix4f a6, com.mojang.blaze3d.buffers.GpuBufferSlice a7, org.joml.Vector4f a8, boolean a9) {}
    public void method_62200(net.minecraft.class_9909 a0, net.minecraft.class_4184 a1, com.mojang.blaze3d.buffers.GpuBufferSlice a2) {}
    /** The packed light at the position: sky light times 16 in bits 16 to 23, block light (none on the stand-in) in the low byte. */
    public static int method_23794(net.minecraft.class_1920 a0, net.minecraft.class_2338 a1) { return a0 instanceof class_638 world ? world.method_8314(class_1944.field_9284, a1) * 16 << 16 : 0; }
}
