// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_776 {
    public class_776() {}
    public net.minecraft.class_1087 method_3349(net.minecraft.class_2680 a0) { return null; }
    public net.minecraft.class_773 method_3351() { return null; }
}
