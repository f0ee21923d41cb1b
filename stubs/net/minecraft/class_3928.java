// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3928 {
    public class_3928() {}
    public long field_19101;
    public net.minecraft.class_11653 field_61631;
    public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
    public void method_25420(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
}
