// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5607 {
    public class_5607() {}
    public net.minecraft.class_630 method_32109() { return null; }
    public static net.minecraft.class_5607 method_32110(net.minecraft.class_5609 a0, int a1, int a2) { return null; }
}
