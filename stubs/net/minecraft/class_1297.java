// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_1297 {
    public class_1297() {}
    public boolean method_5756(net.minecraft.class_746 a0) { return false; }
    public boolean method_5782() { return false; }
    public boolean method_21751() { return false; }
    public net.minecraft.class_243 method_30950(float a0) { return null; }
    public net.minecraft.class_2561 method_5477() { return null; }
    public java.lang.String method_5845() { return null; }
    public net.minecraft.class_243 method_73189() { return null; }
    public double method_23317() { return 0.0D; }
    public double method_23318() { return 0.0D; }
    public double method_23321() { return 0.0D; }
    public boolean method_7325() { return false; }
    public boolean method_5863() { return false; }
    public boolean method_31481() { return false; }
    public net.minecraft.class_243 method_19538() { return null; }
    public net.minecraft.class_238 method_5829() { return null; }
    public double method_5707(net.minecraft.class_243 a0) { return 0.0D; }
    public int method_31477() { return 0; }
    public int method_31478() { return 0; }
    public int method_31479() { return 0; }
    public net.minecraft.class_2338 method_24515() { return null; }
    public net.minecraft.class_2350 method_5735() { return null; }
    public float method_36454() { return 0.0F; }
    public float method_36455() { return 0.0F; }
    public net.minecraft.class_2561 method_5476() { return null; }
    public void method_33574(net.minecraft.class_243 a0) {}
    public int method_5628() { return 0; }
    public java.util.UUID method_5667() { return null; }
    public double method_5858(net.minecraft.class_1297 a0) { return 0.0D; }
    public float method_17681() { return 0.0F; }
    public float method_17682() { return 0.0F; }
    public boolean method_5765() { return false; }
    public boolean method_5799() { return false; }
    public boolean method_5771() { return false; }
    public boolean method_24828() { return false; }
    public net.minecraft.class_243 method_18798() { return null; }
    public boolean method_5767() { return false; }
    public boolean method_5681() { return false; }
    public boolean method_5624() { return false; }
    public boolean method_5869() { return false; }
    public net.minecraft.class_1937 method_73183() { return null; }
    public <T> void method_66653(net.minecraft.class_9331<T> a0, T a1) {}
    public void method_5784(net.minecraft.class_1313 a0, net.minecraft.class_243 a1) {}
    public float method_5871() { return 0.0F; }
    public net.minecraft.class_9066 method_56072() { return null; }
    public float method_61415(float a0) { return 0.0F; }
    public static class class_5529 {
        public class_5529() {}
        public static net.minecraft.class_1297.class_5529 field_26998;
        public static net.minecraft.class_1297.class_5529 field_26999;
    }
}
