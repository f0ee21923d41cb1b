// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5683 {
    public class_5683() {}
    public net.minecraft.class_5481 field_27997;
    /** One line of text: 10 pixels high, as wide as the font measures it. */
    public int method_32661(net.minecraft.class_327 a0) { return 10; }
    public int method_32664(net.minecraft.class_327 a0) { return a0.method_30880(field_27997); }
    public void method_32665(net.minecraft.class_332 a0, net.minecraft.class_327 a1, int a2, int a3) {}
}
