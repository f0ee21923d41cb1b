// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The chat screen. */
public class class_408 extends net.minecraft.class_437 {
    public class_408(java.lang.String a0, boolean a1) {}
    public void method_25394(net.minecraft.class_332 a0, int a1, int a2, float a3) { super.method_25394(a0, a1, a2, a3); }
    public boolean method_25402(net.minecraft.class_11909 a0, boolean a1) { return super.method_25402(a0, a1); }
    public boolean method_25401(double a0, double a1, double a2, double a3) { return super.method_25401(a0, a1, a2, a3); }
}
