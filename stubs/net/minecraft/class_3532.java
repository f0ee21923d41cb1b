// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_3532 {
    public class_3532() {}
    public static float method_15355(float a0) { return 0.0F; }
    public static float method_15374(float a0) { return 0.0F; }
    public static int method_15357(double a0) { return 0; }
    public static double method_15350(double a0, double a1, double a2) { return 0.0D; }
    public static double method_16436(float a0, double a1, double a2) { return 0.0D; }
    public static float method_16439(float a0, float a1, float a2) { return 0.0F; }
}
