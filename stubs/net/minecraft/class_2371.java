// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2371<T> extends java.util.AbstractList<T> {
    public class_2371() {}
    public static <E> net.minecraft.class_2371<E> method_10213(int a0, E a1) { return null; }
    public T get(int a0) { return null; }
    public int size() { return 0; }
}
