// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_2382 {
    public class_2382() {}
    public int method_10263() { return 0; }
    public int method_10264() { return 0; }
    public int method_10260() { return 0; }
    public double method_10262(net.minecraft.class_2382 a0) { return 0.0D; }
    public double method_19770(net.minecraft.class_2374 a0) { return 0.0D; }
}
