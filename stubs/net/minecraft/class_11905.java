// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11905 {
    public class_11905() {}
    public java.lang.String method_74226() { return null; }
    public boolean method_74227() { return false; }
}
