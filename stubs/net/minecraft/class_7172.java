// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7172 {
    public class_7172() {}
    public java.lang.Object method_41753() { return null; }
}
