// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2378<T> implements java.lang.Iterable<T> {
    public class_2378() {}
    public static void method_10230(java.lang.Object a0, java.lang.Object a1, java.lang.Object a2) {}
    public boolean method_10250(net.minecraft.class_2960 a0) { return false; }
    public T method_63535(net.minecraft.class_2960 a0) { return null; }
    public net.minecraft.class_2960 method_10221(T a0) { return null; }
    public java.util.Iterator<T> iterator() { return null; }
    public java.util.Optional<net.minecraft.class_6880.class_6883<T>> method_10223(net.minecraft.class_2960 a0) { return null; }
}
