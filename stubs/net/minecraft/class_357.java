// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public abstract class class_357 extends net.minecraft.class_339 {
    public class_357() {}
    public class_357(int a0, int a1, int a2, int a3, net.minecraft.class_2561 a4, double a5) {}
    protected void method_25346() {}
    protected void method_25344() {}
    public double field_22753;
}
