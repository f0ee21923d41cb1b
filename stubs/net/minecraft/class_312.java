// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_312 {
    public class_312() {}
    public void method_1601(long a0, net.minecraft.class_11910 a1, int a2) {}
    public void method_1612() {}
}
