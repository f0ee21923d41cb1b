// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5606 {
    public class_5606() {}
    public static java.lang.Object method_32108() { return null; }
}
