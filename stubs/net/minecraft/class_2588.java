// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2588 implements net.minecraft.class_7417 {
    public class_2588() {}
    public java.lang.String method_11022() { return null; }
}
