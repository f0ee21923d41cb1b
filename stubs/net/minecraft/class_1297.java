// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1297 {
    public class_1297() {}
    public boolean method_5756(net.minecraft.class_746 a0) { return false; }
    public boolean method_5782() { return false; }
    public boolean method_21751() { return false; }
    public java.lang.Object method_5476() { return null; }
    public java.lang.Object method_56072() { return null; }
    public java.lang.Object method_61415(float a0) { return null; }
    public net.minecraft.class_243 method_30950(float a0) { return null; }
    public java.lang.Object method_5628() { return null; }
    public net.minecraft.class_2561 method_5477() { return null; }
    public java.lang.String method_5845() { return null; }
    public net.minecraft.class_243 method_73189() { return null; }
    public double method_17682() { return 0.0D; }
    public double method_17681() { return 0.0D; }
    public int method_5858(net.minecraft.class_746 a0) { return 0; }
    public double method_23317() { return 0.0D; }
    public double method_23318() { return 0.0D; }
    public double method_23321() { return 0.0D; }
    public net.minecraft.class_238 method_5829() { return null; }
    public java.lang.Object method_5871() { return null; }
    public java.lang.Object method_5707(net.minecraft.class_243 a0) { return null; }
    public static class class_5529 {
        public class_5529() {}
        public static net.minecraft.class_1297.class_5529 field_26998;
        public static net.minecraft.class_1297.class_5529 field_26999;
    }
}
