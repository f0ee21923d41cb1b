// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2394 {
    public class_2394() {}
    public java.lang.Object method_10295() { return null; }
}
