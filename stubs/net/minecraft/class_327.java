// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_327 {
    public class_327() {}
    public int method_30880(net.minecraft.class_5481 a0) { return 0; }
    public float method_27525(net.minecraft.class_5250 a0) { return 0.0F; }
    public net.minecraft.class_2561 method_1714(net.minecraft.class_2561 a0, int a1) { return null; }
    public int method_1727(java.lang.String a0) { return 0; }
    public java.lang.String method_27523(java.lang.String a0, int a1) { return null; }
    public java.util.List<net.minecraft.class_5481> method_1728(net.minecraft.class_5348 a0, int a1) { return null; }
}
