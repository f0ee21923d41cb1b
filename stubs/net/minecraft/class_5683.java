// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5683 {
    public class_5683() {}
    public net.minecraft.class_5481 field_27997;
    public int method_32661(net.minecraft.class_327 a0) { return 0; }
    public int method_32664(net.minecraft.class_327 a0) { return 0; }
    public void method_32665(net.minecraft.class_332 a0, net.minecraft.class_327 a1, int a2, int a3) {}
}
