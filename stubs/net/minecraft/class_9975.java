// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9975 implements AutoCloseable {
    public class_9975() {}
    public void close() {}
    public void method_62307(net.minecraft.class_4587 a0, float a1, float a2, float a3, net.minecraft.class_12131 a4, float a5, float a6) {}
}
