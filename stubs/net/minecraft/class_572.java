// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_572<T> extends net.minecraft.class_583<T> {
    public class_572() {}
    public net.minecraft.class_630 field_3391;
    public net.minecraft.class_630 field_3401;
    public net.minecraft.class_630 field_27433;
    public void method_17087(net.minecraft.class_10034 a0) {}
}
