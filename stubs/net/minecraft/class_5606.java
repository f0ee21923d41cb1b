// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5606 {
    public class_5606() {}
    public static net.minecraft.class_5606 method_32108() { return null; }
    public net.minecraft.class_5606 method_32101(int a0, int a1) { return this; }
    public net.minecraft.class_5606 method_32097(float a0, float a1, float a2, float a3, float a4, float a5) { return this; }
}
