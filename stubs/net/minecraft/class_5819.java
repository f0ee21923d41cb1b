// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_5819 {
    public class_5819() {}
    public int method_43048(int a0) { return 0; }
    public float method_43057() { return 0.0F; }
    public double method_43058() { return 0.0D; }
    public static net.minecraft.class_5819 method_43049(long a0) { return null; }
    public static net.minecraft.class_5819 method_43047() { return null; }
}
