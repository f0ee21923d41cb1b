// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_156 {
    public class_156() {}
    public static double method_658() { return 0.0D; }
    public static java.lang.Object method_668() { return null; }
}
