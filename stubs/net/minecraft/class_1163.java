// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1163 {
    public class_1163() {}
    /** The water colour at the position: the stand-in's biomes all have plain blue water. */
    public static int method_4961(net.minecraft.class_638 a0, net.minecraft.class_2338 a1) { return 0x3F76E4; }
}
