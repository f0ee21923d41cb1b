// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_11909 implements net.minecraft.class_11907 {
    public class_11909() {}
    public class_11909(double a0, double a1, java.lang.Object a2) {}
    public int method_74245() { return 0; }
    public double comp_4798() { return 0.0D; }
    public double comp_4799() { return 0.0D; }
    public int comp_4797() { return 0; }
    public java.lang.Object comp_4800() { return null; }
}
