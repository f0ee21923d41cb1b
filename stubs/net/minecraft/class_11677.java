// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11677<T> {
    public class_11677() {}
    public java.lang.Object comp_4543() { return null; }
}
