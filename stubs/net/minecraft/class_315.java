// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_315 {
    public class_315() {}
    public net.minecraft.class_304 field_1894;
    public net.minecraft.class_304 field_1881;
    public net.minecraft.class_304 field_1913;
    public net.minecraft.class_304 field_1849;
    public net.minecraft.class_304 field_1903;
    public net.minecraft.class_304 field_1832;
    public void method_1640() {}
    public net.minecraft.class_304 field_1886;
    public net.minecraft.class_304 field_1904;
    public int method_57703() { return 0; }
    public java.lang.String field_1883;
    public void method_31043(net.minecraft.class_5498 a0) {}
    public net.minecraft.class_5498 method_31044() { return null; }
    public boolean field_1842;
    public net.minecraft.class_7172<java.lang.Integer> method_42503() { return null; }
    public net.minecraft.class_7172<java.lang.Double> method_48581() { return null; }
    public net.minecraft.class_7172<java.lang.Integer> method_41808() { return null; }
    public net.minecraft.class_7172<java.lang.Integer> method_42524() { return null; }
    public net.minecraft.class_304[] field_1839;
}
