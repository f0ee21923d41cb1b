// Stand-in for Minecraft 1.21.11 (not shipped): only what the mod uses.
package net.minecraft;

public class class_746 extends net.minecraft.class_742 {
    public class_746() {}
    public void method_5872(double a0, double a1) {}
    public void method_6104(net.minecraft.class_1268 a0) {}
    public float method_75194(float a0) { return 0.0F; }
    public void method_7353(net.minecraft.class_5250 a0, boolean a1) {}
    public net.minecraft.class_243 method_33571() { return null; }
    public int method_7349() { return 0; }
    public float field_6012;
    public double field_7510;
    public java.lang.Object method_31477() { return null; }
    public java.lang.Object method_31478() { return null; }
    public java.lang.Object method_31479() { return null; }
    public java.lang.Object method_5735() { return null; }
    public net.minecraft.class_2338 method_24515() { return null; }
    public java.lang.Object method_6026() { return null; }
    public net.minecraft.class_1799 method_6047() { return null; }
    public net.minecraft.class_1661 method_31548() { return null; }
    public net.minecraft.class_1799 method_6118(net.minecraft.class_1304 a0) { return null; }
    public int method_5628() { return 0; }
    public boolean method_6115() { return false; }
    public net.minecraft.class_1268 method_6058() { return null; }
    public java.lang.Object method_7334() { return null; }
    public boolean field_6252;
    public int field_6279;
    public float method_7261(float a0) { return 0.0F; }
    public double method_6032() { return 0.0D; }
    public double method_6067() { return 0.0D; }
    public int field_6235;
    public net.minecraft.class_243 method_5828(float a0) { return null; }
    public double method_36454() { return 0.0D; }
    public double field_6017;
    public boolean method_5624() { return false; }
    public boolean method_6059(java.lang.Object a0) { return false; }
    public void method_75203() {}
    public boolean method_5869() { return false; }
    public boolean method_6113() { return false; }
    public net.minecraft.class_5819 method_59922() { return null; }
    public double method_5707(net.minecraft.class_243 a0) { return 0.0D; }
    public net.minecraft.class_1799 method_6030() { return null; }
    public net.minecraft.class_1799 method_6079() { return null; }
    public net.minecraft.class_1268 field_6266;
    public net.minecraft.class_1799 method_5998(net.minecraft.class_1268 a0) { return null; }
    public boolean method_29504() { return false; }
    public java.lang.Object method_23318() { return null; }
    public net.minecraft.class_238 method_5829() { return null; }
    public double method_23317() { return 0.0D; }
    public double method_23321() { return 0.0D; }
    public float field_44911;
}
