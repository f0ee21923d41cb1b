// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3298 {
    public class_3298() {}
    public java.io.InputStream method_14482() { return null; }
}
