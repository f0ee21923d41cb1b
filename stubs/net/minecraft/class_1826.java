// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1826 extends net.minecraft.class_1792 {
    public class_1826() {}
    public static net.minecraft.class_1826 method_8019(net.minecraft.class_1299 a0) { return null; }
}
