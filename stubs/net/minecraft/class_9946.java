// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9946 {
    public class_9946() {}
    public net.minecraft.class_630 field_52899;
    public net.minecraft.class_630 field_52900;
    public net.minecraft.class_630 field_52901;
    public net.minecraft.class_630 field_52902;
    public void method_62083(net.minecraft.class_10014 a0) {}
}
