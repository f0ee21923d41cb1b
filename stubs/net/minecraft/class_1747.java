// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1747 {
    public class_1747() {}
    public java.lang.Object method_7711() { return null; }
}
