// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_6012<T> {
    public class_6012() {}
    public java.util.List<net.minecraft.class_6010<T>> method_34994() { return null; }
}
