// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5321<T> {
    public class_5321() {}
    public net.minecraft.class_2960 method_29177() { return null; }
    public static <T> net.minecraft.class_5321<T> method_29179(net.minecraft.class_5321<? extends net.minecraft.class_2378<T>> a0, net.minecraft.class_2960 a1) { return null; }
}
