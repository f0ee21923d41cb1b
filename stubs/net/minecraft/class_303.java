// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_303 {
    public class_303() {}
    public class_303(java.lang.Object a0, net.minecraft.class_2561 a1, java.lang.Object a2, java.lang.Object a3) {}
    public net.minecraft.class_2561 comp_893() { return null; }
    public java.lang.Object comp_892() { return null; }
    public java.lang.Object comp_915() { return null; }
    public java.lang.Object comp_894() { return null; }
}
