// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9066 {
    public class_9066() {}
    public net.minecraft.class_243 method_55675(net.minecraft.class_9064 a0, int a1, float a2) { return null; }
}
