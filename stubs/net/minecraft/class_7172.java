// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7172<T> {
    public class_7172() {}
    public T method_41753() { return null; }
}
