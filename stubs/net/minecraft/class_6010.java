// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_6010<T> {
    public class_6010() {}
    public T comp_2542() { return null; }
}
