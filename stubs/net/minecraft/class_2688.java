// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2688<T, U> {
    public class_2688() {}
    public <T extends java.lang.Comparable<T>> T method_11654(net.minecraft.class_2769<T> a0) { return null; }
    public boolean method_28498(net.minecraft.class_2769<?> a0) { return false; }
}
