// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9976 {
    public class_9976() {}
    public void method_62319() {}
    public void method_62315(net.minecraft.class_1937 a0, int a1, float a2, net.minecraft.class_243 a3, net.minecraft.class_12077 a4) {}
    public void method_62320(net.minecraft.class_4597 a0, net.minecraft.class_243 a1, net.minecraft.class_12077 a2) {}
}
