// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3414 {
    public class_3414() {}
    public static net.minecraft.class_3414 method_47908(net.minecraft.class_2960 a0) { return null; }
    public java.lang.Object comp_3319() { return null; }
}
