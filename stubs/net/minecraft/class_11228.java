// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11228 {
    public class_11228() {}
    public class_11228(net.minecraft.class_11246 a0, net.minecraft.class_4597.class_4598 a1, net.minecraft.class_11661 a2, net.minecraft.class_11684 a3, java.util.List a4) {}
    public void method_70896() {}
    public void method_71290() {}
    public void method_72109() {}
    public void method_70879() {}
    public void method_70890(com.mojang.blaze3d.buffers.GpuBufferSlice a0) {}
    public void close() {}
}
