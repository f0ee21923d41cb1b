// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** A text label of a fixed size. */
public class class_7842 extends net.minecraft.class_339 {
    public class_7842() {}
    public class_7842(int a0, int a1, net.minecraft.class_2561 a2, net.minecraft.class_327 a3) { super(0, 0, a0, a1, a2); }
}
