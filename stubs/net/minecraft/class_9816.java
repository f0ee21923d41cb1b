// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_9816 {
    public class_9816() {}
    public void method_61483(double a0, float a1) {}
}
