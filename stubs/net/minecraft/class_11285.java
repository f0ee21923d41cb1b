// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11285 implements java.lang.AutoCloseable {
    public class_11285() {}
    public class_11285(java.util.function.Supplier<java.lang.String> a0, int a1, int a2) {}
    public com.mojang.blaze3d.buffers.GpuBuffer method_71119() { return null; }
    public void method_71121() {}
    public void close() {}
}
