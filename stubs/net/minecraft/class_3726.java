// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3726 {
    public class_3726() {}
    public static java.lang.Object method_16195(net.minecraft.class_742 a0) { return null; }
}
