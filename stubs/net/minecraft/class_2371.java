// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2371<T> {
    public class_2371() {}
    public static net.minecraft.class_2371<net.minecraft.class_1799> method_10213(int a0, net.minecraft.class_1799 a1) { return null; }
    public java.lang.Object stream() { return null; }
    public java.lang.Object get(int a0) { return null; }
}
