// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2388 implements net.minecraft.class_2394 {
    public class_2388() {}
    public class_2388(net.minecraft.class_2396<net.minecraft.class_2388> a0, net.minecraft.class_2680 a1) {}
    public net.minecraft.class_2680 method_10278() { return null; }
}
