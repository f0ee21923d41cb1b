// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_327 {
    public class_327() {}
    /** Every character is this many pixels wide. */
    public static final int CHAR_WIDTH = 6;
    public int method_30880(net.minecraft.class_5481 a0) { int[] n = {0}; a0.accept((i, s, c) -> { n[0]++; return true; }); return n[0] * CHAR_WIDTH; }
    public float method_27525(net.minecraft.class_5250 a0) { return a0.getString().length() * CHAR_WIDTH; }
    public net.minecraft.class_2561 method_1714(net.minecraft.class_2561 a0, int a1) { return null; }
    public int method_1727(java.lang.String a0) { return a0.length() * CHAR_WIDTH; }
    public java.lang.String method_27523(java.lang.String a0, int a1) { return null; }
    public java.util.List<net.minecraft.class_5481> method_1728(net.minecraft.class_5348 a0, int a1) { return null; }
}
