// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5819 {
    public class_5819() {}
    public static java.lang.Object method_43049(java.lang.Object a0) { return null; }
    public static java.lang.Object method_43047() { return null; }
    public int method_43048(int a0) { return 0; }
    public float method_43057() { return 0.0F; }
    public double method_43058() { return 0.0D; }
}
