// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

/** The math helpers: they compute. */
public class class_3532 {
    public class_3532() {}
    public static float method_15355(float a0) { return (float) Math.sqrt(a0); }
    /**
     * Exact here; Minecraft's sine reads a lookup table, so its results differ slightly.
     */
    public static float method_15374(float a0) { return (float) Math.sin(a0); }
    public static int method_15357(double a0) { return (int) Math.floor(a0); }
    public static double method_15350(double a0, double a1, double a2) { return a0 < a1 ? a1 : Math.min(a0, a2); }
    /** Linear: a1 at a0 = 0, a2 at a0 = 1. */
    public static double method_16436(float a0, double a1, double a2) { return a1 + a0 * (a2 - a1); }
    public static float method_16439(float a0, float a1, float a2) { return a1 + a0 * (a2 - a1); }
}
