// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11398 {
    public class_11398() {}
    public float field_60589;
    public void method_42591(net.minecraft.class_7285 a0, net.minecraft.class_4184 a1, net.minecraft.class_638 a2, float a3, net.minecraft.class_9779 a4) {}
    public int method_71654(net.minecraft.class_638 a0, net.minecraft.class_4184 a1, int a2, float a3) { return 0; }
}
