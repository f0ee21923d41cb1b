// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11284 {
    public class_11284() {}
    public void method_71116(int a0, int a1, int a2, double a3, net.minecraft.class_9779 a4, int a5, net.minecraft.class_4184 a6, boolean a7) {}
    public void close() {}
}
