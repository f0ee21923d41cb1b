// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_238 {
    public class_238() {}
    public class_238(net.minecraft.class_243 a0, net.minecraft.class_243 a1) {}
    public class_238(double a0, double a1, double a2, double a3, double a4, double a5) {}
    public net.minecraft.class_238 method_991(net.minecraft.class_238 a0) { return this; }
    public double method_17941() { return 0.0D; }
    public double field_1323;
    public double field_1322;
    public double field_1321;
    public double field_1320;
    public double field_1325;
    public double field_1324;
    public net.minecraft.class_238 method_1014(double a0) { return this; }
    public java.util.Optional<net.minecraft.class_243> method_992(net.minecraft.class_243 a0, net.minecraft.class_243 a1) { return null; }
}
