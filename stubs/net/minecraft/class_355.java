// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_355 {
    public class_355() {}
    public net.minecraft.class_2561 field_2153;
    public net.minecraft.class_2561 field_2154;
    public net.minecraft.class_2561 method_1918(net.minecraft.class_640 a0) { return null; }
}
