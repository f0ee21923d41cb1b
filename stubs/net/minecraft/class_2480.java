// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2480 {
    public class_2480() {}
    public java.lang.Object method_10528() { return null; }
}
