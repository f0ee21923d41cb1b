// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5321<T> {
    public class_5321() {}
    public java.lang.Object method_29177() { return null; }
    public static java.lang.Object method_29179(java.lang.Object a0, java.lang.Object a1) { return null; }
}
