// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_4002 {
    public class_4002() {}
    public net.minecraft.class_1058 method_18138(float a0, int a1) { return null; }
}
