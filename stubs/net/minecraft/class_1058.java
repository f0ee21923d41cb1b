// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1058 {
    public class_1058() {}
    public class_1058(net.minecraft.class_2960 a0, java.lang.Object a1, int a2, int a3, int a4, int a5, int a6) {}
    public int method_35806() { return 0; }
    public int method_35807() { return 0; }
    public net.minecraft.class_7764 method_45851() { return null; }
    public void close() {}
    public net.minecraft.class_4588 method_24108(net.minecraft.class_4588 a0) { return null; }
    public net.minecraft.class_2960 method_45852() { return null; }
    public float method_4594() { return 0.0F; }
    public float method_4577() { return 0.0F; }
    public float method_4593() { return 0.0F; }
    public float method_4575() { return 0.0F; }
}
