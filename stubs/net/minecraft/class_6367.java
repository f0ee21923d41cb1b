// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_6367 extends net.minecraft.class_276 {
    public class_6367() {}
    public class_6367(java.lang.String a0, int a1, int a2, boolean a3) {}
}
