// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_243 implements net.minecraft.class_2374 {
    public class_243() {}
    public class_243(double a0, double a1, double a2) {}
    public net.minecraft.class_243 method_1036(net.minecraft.class_243 a0) { return this; }
    public net.minecraft.class_243 method_1031(double a0, double a1, double a2) { return this; }
    public double method_1027() { return 0.0D; }
    public net.minecraft.class_243 method_1029() { return this; }
    public static net.minecraft.class_243 method_24953(net.minecraft.class_2338 a0) { return null; }
    public double method_1033() { return 0.0D; }
    public static net.minecraft.class_243 field_1353;
    public net.minecraft.class_243 method_35590(net.minecraft.class_243 a0, double a1) { return this; }
    public double method_37268() { return 0.0D; }
    public double method_37267() { return 0.0D; }
    public static net.minecraft.class_243 method_24954(java.lang.Object a0) { return null; }
    public double method_1028(double a0, java.lang.Object a1, double a2) { return 0.0D; }
    public net.minecraft.class_243 method_18805(double a0, double a1, double a2) { return this; }
    public double field_1352;
    public double field_1351;
    public double field_1350;
    public double method_1025(net.minecraft.class_243 a0) { return 0.0D; }
    public double method_1026(net.minecraft.class_243 a0) { return 0.0D; }
    public net.minecraft.class_243 method_1020(net.minecraft.class_243 a0) { return this; }
    public net.minecraft.class_243 method_1019(net.minecraft.class_243 a0) { return this; }
    public net.minecraft.class_243 method_1021(double a0) { return this; }
    public double method_1022(net.minecraft.class_243 a0) { return 0.0D; }
    public net.minecraft.class_243 method_1037(float a0) { return this; }
    public net.minecraft.class_243 method_1024(float a0) { return this; }
}
