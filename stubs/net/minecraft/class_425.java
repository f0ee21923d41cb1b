// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_425 extends net.minecraft.class_4071 {
    public class_425() {}
    public net.minecraft.class_4011 field_17767;
    public float field_17770;
    public long field_17771;
    public net.minecraft.class_310 field_18217;
    public boolean field_18219;
    public long field_18220;
    public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) {}
}
