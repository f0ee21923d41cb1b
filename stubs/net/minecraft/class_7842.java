// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_7842 extends net.minecraft.class_339 {
    public class_7842() {}
    public class_7842(int a0, int a1, net.minecraft.class_5250 a2, net.minecraft.class_327 a3) {}
}
