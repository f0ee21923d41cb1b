// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_8765 extends net.minecraft.class_339 {
    public class_8765() {}
    public class_8765(int a0, int a1, net.minecraft.class_5599 a2, java.util.function.Supplier<net.minecraft.class_8685> a3) {}
    /**
     * Ignores drags in this stub; the game's widget turns the shown player model as it is dragged.
     */
    public void method_25349(net.minecraft.class_11909 a0, double a1, double a2) {}
    public void method_48229(int a0, int a1) {}
}
